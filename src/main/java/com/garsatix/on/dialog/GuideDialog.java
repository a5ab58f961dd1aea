/*
 * Walks the user through three guide pages, each a Lottie animation in a ViewPager with a page
 * indicator, title, description and next button. initData builds the three animation views during
 * onCreateView. initGuidePager runs at the end of onViewCreated, hands those views to the adapter
 * and attaches a page listener. mCurrentPosition is shared by the next button and that listener:
 * the button advances it, and each page change plays only that page's animation and rewrites the
 * texts and button style. On the last page the next button, like the close button, dismisses the
 * dialog and calls onClosed on the optional listener.
 */
package com.garsatix.on.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.garsatix.on.R;
import com.garsatix.on.adapter.WelAdapter;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.widget.indicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideDialog extends DialogFragment {
    private View mParentView;
    private ViewPager mViewPager;
    private PageIndicator mPageIndicator;
    /**
     * Pages in display order. initData fills it and WelAdapter receives it, so indexes 0 to 2 here
     * match page positions and the checks in doLavAnim and doEvent.
     */
    private ArrayList<View> mHelpView = new ArrayList<>();
    private TextView tvGuideTitle;
    private TextView tvGuideDesc;
    private TextView tvNextBtn;
    private LottieAnimationView lavPull;
    private LottieAnimationView lavWear;
    private LottieAnimationView lavWork;
    private ImageView ivClosed;

    /**
     * Index of the shown page, from 0 to 2. Both the next button and onPageSelected keep it in
     * step with the ViewPager.
     */
    private int mCurrentPosition;
    private DialogInterface mClosedImp;

    public void setClosedImp(DialogInterface mClosedImp) {
        this.mClosedImp = mClosedImp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initData();
        return inflater.inflate(R.layout.dialog_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //不消耗back事件
        setCancelable(false);
        //圆角
        mParentView = view.findViewById(R.id.guide_parent_llt);
        AppUtils.setClipViewCornerRadius(mParentView, AppUtils.dip2px(getContext(), 20));
        //初始化ViewPager和Indicator
        mViewPager = view.findViewById(R.id.guide_viewpager);
        mPageIndicator = view.findViewById(R.id.guid_indicator);
        //文案
        tvGuideTitle = view.findViewById(R.id.guide_title);
        tvGuideDesc = view.findViewById(R.id.guide_desc);
        //跳转按钮
        tvNextBtn = view.findViewById(R.id.guide_next);
        tvNextBtn.setOnClickListener(v -> {
            // On pages 0 and 1 the button advances, and setCurrentItem then fires onPageSelected,
            // which updates the animation and texts. On page 2 the same button finishes the guide.
            if (mCurrentPosition < 2) {
                mCurrentPosition++;
                mPageIndicator.setActiveMarker(mCurrentPosition);
                mViewPager.setCurrentItem(mCurrentPosition);
            } else if (mCurrentPosition == 2) {
                dismiss();
                if (mClosedImp != null) {
                    mClosedImp.onClosed();
                }
            }
        });
        //关闭按钮
        ivClosed = view.findViewById(R.id.guide_close);
        ivClosed.setOnClickListener(v -> {
            dismiss();
            if (mClosedImp != null) {
                mClosedImp.onClosed();
            }
        });
        initGuidePager();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置背景为透明色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置宽高
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initData() {
        // Each animation gets at least the screen width minus 60dp and a height at the 345:255
        // ratio; for example, 900px wide gives 665px high after integer division.
        int maxWidth = AppUtils.getPhoneW(getContext()) - AppUtils.dip2px(getContext(), 60);
        int maxHeight = maxWidth * 255 / 345;
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                // Inflated without a parent; the cast needs the layout's root element to be a
                // LottieAnimationView.
                lavPull = (LottieAnimationView) getLayoutInflater().inflate(R.layout.guide_lottie_synchronize, null);
                lavPull.setMinimumWidth(maxWidth);
                lavPull.setMinimumHeight(maxHeight);
                mHelpView.add(lavPull);
            } else if (i == 1) {
                lavWear = (LottieAnimationView) getLayoutInflater().inflate(R.layout.guide_lottie_wear, null);
                lavWear.setMinimumWidth(maxWidth);
                lavWear.setMinimumHeight(maxHeight);
                mHelpView.add(lavWear);
            } else if (i == 2) {
                lavWork = (LottieAnimationView) getLayoutInflater().inflate(R.layout.guide_lottie_work, null);
                lavWork.setMinimumWidth(maxWidth);
                lavWork.setMinimumHeight(maxHeight);
                mHelpView.add(lavWork);
                break;
            }
        }
    }

    private void initGuidePager() {
        List<PageIndicator.PageMarkerResources> markerResourcesList = new ArrayList<>();
        // Creates one default marker per page, three in all, matching the three entries in
        // mHelpView.
        for (int i = 0; i < 3; i++) {
            PageIndicator.PageMarkerResources markerResources = new PageIndicator.PageMarkerResources();
            markerResourcesList.add(markerResources);
        }
        // 初始化底部标记符号
        mPageIndicator.addMarkers(markerResourcesList, true, true);
        mPageIndicator.setActiveMarker(mCurrentPosition);
        // 设置适配器
        mViewPager.setAdapter(new WelAdapter(mHelpView));
        // The page listener is attached after this call, so doEvent and doLavAnim do not set page
        // 0's texts and animation; those come from the layout until a later page change.
        mViewPager.setCurrentItem(mCurrentPosition);
        // 事件监听
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                mPageIndicator.setActiveMarker(position);
                doLavAnim(position);
                doEvent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void doLavAnim(int page) {
        // Skips if any of the three page views has not been created yet.
        if (lavPull == null || lavWear == null || lavWork == null) {
            return;
        }
        // Only the selected page's animation plays. The other two are paused, so they keep their
        // current progress.
        if (page == 0) {
            lavPull.playAnimation();
            lavWear.pauseAnimation();
            lavWork.pauseAnimation();
        } else if (page == 1) {
            lavPull.pauseAnimation();
            lavWear.playAnimation();
            lavWork.pauseAnimation();
        } else if (page == 2) {
            lavPull.pauseAnimation();
            lavWear.pauseAnimation();
            lavWork.playAnimation();
        }
    }

    private void doEvent(int page) {
        // Each string defaults to empty, so a page outside 0 to 2 clears the title, the
        // description and the button text.
        String strTitle = "";
        String strDesc = "";
        String strBtn = "";
        if (page == 0) {
            strTitle = getString(R.string.dialog_guide_0_title);
            strDesc = getString(R.string.dialog_guide_0);
            strBtn = getString(R.string.dialog_next);
            tvNextBtn.setBackgroundResource(R.drawable.btn_bolder_gray_n);
            tvNextBtn.setTextColor(getResources().getColor(R.color.text_color_9));
        } else if (page == 1) {
            strTitle = getString(R.string.dialog_guide_1_title);
            strDesc = getString(R.string.dialog_guide_1);
            strBtn = getString(R.string.dialog_next);
            tvNextBtn.setBackgroundResource(R.drawable.btn_bolder_gray_n);
            tvNextBtn.setTextColor(getResources().getColor(R.color.text_color_9));
        } else if (page == 2) {
            strTitle = getString(R.string.dialog_guide_2_title);
            strDesc = getString(R.string.dialog_guide_2);
            // The last page switches the button to the green style and its final label, because
            // clicking it there dismisses the dialog.
            strBtn = getString(R.string.dialog_learn);
            tvNextBtn.setBackgroundResource(R.drawable.btn_green_n);
            tvNextBtn.setTextColor(getResources().getColor(R.color.text_anti_color));
        }
        tvGuideTitle.setText(strTitle);
        tvGuideDesc.setText(strDesc);
        tvNextBtn.setText(strBtn);
    }
}
