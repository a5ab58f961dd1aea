/*
 * Shows a non-cancelable, full-screen dialog whose image, title, body and button label come from a
 * SpringInfo stored in the arguments under "springInfo". The button opens a link through whatever
 * activity handles ACTION_VIEW. The button and the close icon both dismiss the dialog and then
 * call the optional DialogInterface callback. Arguments are read in onCreateView, views are filled
 * in onViewCreated, and the window is made transparent and full-screen in onActivityCreated; show
 * adds the fragment with a commit that tolerates saved state.
 */
package com.garsatix.on.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsatix.on.R;
import com.garsatix.on.bean.SpringInfo;
import com.garsatix.on.utils.AppUtils;

import java.lang.reflect.Field;

public class Black5Dialog extends DialogFragment {

    private View mParentView;
    private ImageView ivClosed;
    private ImageView ivLogo;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvNextBtn;
    private DialogInterface mClosedImp;
    /**
     * Null when no arguments were passed; the layout's own texts and image then stay as inflated.
     */
    private SpringInfo springInfo;

    public void setClosedImp(DialogInterface closedImp) {
        mClosedImp = closedImp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            springInfo = (SpringInfo) arguments.getSerializable("springInfo");
        }
        View view = inflater.inflate(R.layout.dialog_black5, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back press and outside touches are ignored, so the user closes it only through the two
        // click handlers below.
        setCancelable(false);
        mParentView = view.findViewById(R.id.black_parent_llt);
        // Rounds the container's corners to 20 dp, converted to pixels for this screen.
        AppUtils.setClipViewCornerRadius(mParentView, AppUtils.dip2px(getContext(), 20));
        ivLogo = view.findViewById(R.id.black_logo);
        tvTitle = view.findViewById(R.id.black_title);
        tvContent = view.findViewById(R.id.black_desc);
        tvNextBtn = view.findViewById(R.id.black_next);
        ivClosed = view.findViewById(R.id.black_close);
        // Default target when there is no SpringInfo or its link is null; any non-null link
        // replaces it.
        String jumpUrl="https://www.app-vendor.example/";
        if (springInfo!=null){
            ImageLoader.getInstance().displayImage(springInfo.getTop_img(), ivLogo);
            // Appending "" makes a null value appear as the text null instead of leaving the view
            // blank.
            tvTitle.setText(springInfo.getTitle()+"");
            tvContent.setText(springInfo.getContent()+"");
            tvNextBtn.setText(springInfo.getButton_content()+"");
            if (springInfo.getTarget_link() != null) {
                jumpUrl=springInfo.getTarget_link();
            }
        }

        String finalJumpUrl = jumpUrl;
        tvNextBtn.setOnClickListener(v -> {
            Uri uri = Uri.parse(finalJumpUrl);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            dismiss();
            if (mClosedImp != null) {
                mClosedImp.onClosed();
            }
        });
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
        // Colour 0 is fully transparent, so only the rounded layout shows over the full-screen
        // window.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Resets the base class's private mDismissed and mShownByMe fields through reflection,
        // because this override bypasses the base show that normally sets them; a failure is only
        // printed and the fragment is still added.
        try {
            Class cls = Class.forName("androidx.fragment.app.DialogFragment");
            Object obj = this;

            Field mDismissed = cls.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(obj, false);
            Field mShownByMe = cls.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(obj, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Unlike commit, this does not throw after the activity has saved its state; the addition
        // may then not survive a restore.
        transaction.commitAllowingStateLoss();
    }
}
