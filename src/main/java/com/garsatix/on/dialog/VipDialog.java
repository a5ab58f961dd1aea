/*
 * Shows a full-screen, non-cancelable VIP prompt with two actions: tapping the card closes the
 * dialog and opens WebActivity on the VIP info page, and tapping close only dismisses it.
 */
package com.garsatix.on.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.garsatix.on.R;
import com.garsatix.on.http.HttpConstants;
import com.garsatix.on.ui.WebActivity;

public class VipDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_vip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside taps are ignored, so only the card and close views can end the
        // dialog.
        setCancelable(false);

        view.findViewById(R.id.vip_card).setOnClickListener(v -> {
            dismiss();
            // The page path is appended to the H5 base URL for the current context, and the title
            // and URL reach WebActivity as the WEB_TITLE and WEB_URL extras.
            String url = HttpConstants.getH5Url(getContext()) + "/vip/vipinfo.html";
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("WEB_TITLE", getString(R.string.mine_active_vip));
            intent.putExtra("WEB_URL", url);
            startActivity(intent);
        });

        view.findViewById(R.id.vip_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
