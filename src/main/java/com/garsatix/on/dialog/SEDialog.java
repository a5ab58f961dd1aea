/*
 * Shows a full-screen promotion card with rounded corners that can't be cancelled by back press.
 * The next button opens a fixed web address in an outside app. Both that button and the close icon
 * dismiss the dialog and then call onClosed on the optional mClosedImp, which is how the host
 * learns the card is gone.
 */
package com.garsatix.on.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garsatix.on.R;
import com.garsatix.on.utils.AppUtils;

public class SEDialog extends DialogFragment {

    private View mParentView;
    private TextView tvFriendTitle;
    private TextView tvFriendDesc;
    private TextView tvNextBtn;
    private ImageView ivClosed;
    private DialogInterface mClosedImp;

    public void setClosedImp(DialogInterface mClosedImp) {
        this.mClosedImp = mClosedImp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_se, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back press and outside taps are ignored, so onClosed is reached only through the two
        // buttons.
        setCancelable(false);
        mParentView = view.findViewById(R.id.se_parent_llt);
        // Clips the card to a 20 dp corner radius, converted to pixels for the screen's density.
        AppUtils.setClipViewCornerRadius(mParentView, AppUtils.dip2px(getContext(), 20));

        tvFriendTitle = view.findViewById(R.id.se_title);
        tvFriendDesc = view.findViewById(R.id.se_desc);
        tvNextBtn = view.findViewById(R.id.se_next);
        tvNextBtn.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://www.vendor.example/product-se/");
            // ACTION_VIEW lets the system choose the app. If none can handle it, startActivity
            // throws, and the dismiss and callback below don't run.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            dismiss();
            if (mClosedImp != null) {
                mClosedImp.onClosed();
            }
        });

        ivClosed = view.findViewById(R.id.se_close);
        ivClosed.setOnClickListener(v -> {
            dismiss();
            if (mClosedImp != null) {
                mClosedImp.onClosed();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
