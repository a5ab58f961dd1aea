/*
 * Shows a privacy prompt that can't be cancelled by back press or outside taps. Its hint text has
 * two tappable ranges, and each one opens an in-app web page through goActionWeb. Agreeing only
 * closes the dialog. Cancelling is passed to the host through Interface, and the dialog stays open
 * for the host to handle.
 */
package com.garsatix.on.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garsatix.on.R;
import com.garsatix.on.http.HttpConstants;
import com.garsatix.on.ui.WebActivity;
import com.garsatix.on.utils.NoUnderlineSpan;

public class PrivacyDialog extends DialogFragment {

    /**
     * Optional host callback, set through setInterface before the dialog is shown; without it a
     * tap on cancel does nothing.
     */
    private Interface mInterface;
    
    private TextView tvHint;
    private TextView tvAgree;
    private TextView tvCancel;

    public void setInterface(Interface mInterface){
        this.mInterface = mInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(false);

        tvHint = view.findViewById(R.id.tv_hint);
        tvAgree = view.findViewById(R.id.tv_agree);
        tvCancel = view.findViewById(R.id.tv_cancel);

        // Agreeing closes the dialog without telling the host.
        tvAgree.setOnClickListener((v)->{
            dismiss();
        });

        tvCancel.setOnClickListener((v)->{
            if(mInterface!=null){
                mInterface.onCancel();
            }
        });

        // Without LinkMovementMethod the ClickableSpans below would draw but never receive taps.
        tvHint.setMovementMethod(LinkMovementMethod.getInstance());
        tvHint.setText(getClickableSpan());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builds the hint from a string resource and marks two fixed ranges as links, with end offsets
     * exclusive. 30 to 36 covers six characters and 37 to 43 another six. Every translation must
     * put its link words exactly there and be at least 43 characters long, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private SpannableStringBuilder getClickableSpan(){
        NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
        SpannableStringBuilder spb = new SpannableStringBuilder();
        spb.append(getContext().getString(R.string.privacy_hint));

        spb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = HttpConstants.getH5Url(getContext()) + "/doc/privacy.html";
                goActionWeb(WebActivity.class,R.string.about_policy,url);
            }
        }, 30, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.setSpan(noUnderlineSpan, 30, 36, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorAccent)), 30, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = HttpConstants.getH5Url(getContext()) + "/doc/service.html";
                goActionWeb(WebActivity.class,R.string.about_agreement,url);
            }
        }, 37, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.setSpan(new NoUnderlineSpan(), 37, 43, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorAccent)), 37, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spb;
    }

    /**
     * Passes the resolved title string as the WEB_TITLE extra and the address as WEB_URL to
     * activityClass.
     */
    protected void goActionWeb(Class activityClass,int stringID,String url){
        Intent webIntent = new Intent(getContext(), activityClass);
        webIntent.putExtra("WEB_TITLE", getString(stringID));
        webIntent.putExtra("WEB_URL", url);
        startActivity(webIntent);
    }

    public interface Interface{
        void onCancel();
    }
}
