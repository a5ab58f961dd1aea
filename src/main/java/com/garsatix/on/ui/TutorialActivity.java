/*
 * Shows a three-page help guide in a ViewPager. Each page is a Lottie animation sized from the
 * screen width, and the screen also has an indicator, a title and description, and a next button.
 * initData must build the three views into mHelpView before initViews hands them to WelAdapter,
 * because the list index is the page position. mCurrentPosition is shared by the page-change
 * listener and the next button. A page change plays only that page's animation and rewrites the
 * text and button, and the button moves the pager forward, wrapping from the last page back to the
 * first.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.garsatix.on.R;
import com.garsatix.on.adapter.WelAdapter;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.widget.indicator.PageIndicator;

import java.util.ArrayList;

// 帮助指引
public class TutorialActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private PageIndicator mPageIndicator;

    //动画指引
    private LottieAnimationView lavPull, lavWear, lavWork;
    private TextView tvGuideTitle, tvGuideDesc, tvNextBtn;

    /**
     * Page views in display order; indexes 0, 1 and 2 must match the positions that doLavAnim and
     * doEvent branch on.
     */
    private ArrayList<View> mHelpView = new ArrayList<>();
    private int mCurrentPosition;

    @Override
    protected int initResId() {
        return R.layout.activity_tutorial;
    }

    @Override
    protected void initData() {
        int phoneW = AppUtils.getPhoneW(this);
        // The height keeps a 345:255 width-to-height ratio using integer division; for a screen
        // 1080 px wide, 1080 * 255 / 345 = 798.
        int vpH = phoneW * 255 / 345;

        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                lavPull = (LottieAnimationView) getLayoutInflater().inflate(R.layout.guide_lottie_synchronize, null);
                // The minimum sizes make each animation at least the full screen width by the
                // computed height.
                lavPull.setMinimumWidth(phoneW);
                lavPull.setMinimumHeight(vpH);
                mHelpView.add(lavPull);
            } else if (i == 1) {
                lavWear = (LottieAnimationView) getLayoutInflater().inflate(R.layout.guide_lottie_wear, null);
                lavWear.setMinimumWidth(phoneW);
                lavWear.setMinimumHeight(vpH);
                mHelpView.add(lavWear);
            } else if (i == 2) {
                lavWork = (LottieAnimationView) getLayoutInflater().inflate(R.layout.guide_lottie_work, null);
                lavWork.setMinimumWidth(phoneW);
                lavWork.setMinimumHeight(vpH);
                mHelpView.add(lavWork);
            }
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        TextView tvToolBar = findViewById(R.id.toolbar_title);
        tvToolBar.setText(R.string.help_guide);

        mViewPager = findViewById(R.id.tutorial_viewpager);
        int phoneW = AppUtils.getPhoneW(this);
        int vpH = phoneW * 255 / 345;
        // Uses the same ratio as initData, recomputed here rather than stored.
        mViewPager.setMinimumHeight(vpH);
        mPageIndicator = findViewById(R.id.tutorial_indicator);

        tvGuideTitle = findViewById(R.id.tutorial_title);
        tvGuideDesc = findViewById(R.id.tutorial_desc);
        tvNextBtn = findViewById(R.id.tutorial_next);
        tvNextBtn.setOnClickListener(this);

        initGuidePager();
    }

    private void initGuidePager() {
        // GuidePager indicator
        ArrayList<PageIndicator.PageMarkerResources> markers =
                new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            markers.add(new PageIndicator.PageMarkerResources());
        }

        // Adds one default marker per page; the count of three must match the size of mHelpView.
        mPageIndicator.addMarkers(markers, true, true);
        mPageIndicator.setActiveMarker(mCurrentPosition);
        mViewPager.setAdapter(new WelAdapter(mHelpView));
        mViewPager.setCurrentItem(mCurrentPosition);
        // The listener is attached after setCurrentItem, so it first runs on a later page change
        // and not for the starting page.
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

    private void doLavAnim(int position) {
        // All three views must exist; otherwise no animation is started or paused.
        if (lavPull != null && lavWear != null && lavWork != null) {
            if (position == 0) {
                lavPull.playAnimation();
                lavWear.pauseAnimation();
                lavWork.pauseAnimation();
            } else if (position == 1) {
                lavPull.pauseAnimation();
                lavWear.playAnimation();
                lavWork.pauseAnimation();
            } else if (position == 2) {
                lavPull.pauseAnimation();
                lavWear.pauseAnimation();
                lavWork.playAnimation();
            }
        }
    }

    private void doEvent(int position) {
        String title = "";
        String desc = "";
        String bth = "";
        // Positions 0 and 1 show a gray next button, and the last page switches to the repeat
        // label with the green style, which matches the wrap-around in onClick.
        if (position == 0) {
            title = getString(R.string.dialog_guide_0_title);
            desc = getString(R.string.dialog_guide_0);
            bth = getString(R.string.dialog_next);
            tvNextBtn.setBackgroundResource(R.drawable.btn_bolder_gray_n);
            tvNextBtn.setTextColor(getResources().getColor(R.color.text_color_9));
        } else if (position == 1) {
            title = getString(R.string.dialog_guide_1_title);
            desc = getString(R.string.dialog_guide_1);
            bth = getString(R.string.dialog_next);
            tvNextBtn.setBackgroundResource(R.drawable.btn_bolder_gray_n);
            tvNextBtn.setTextColor(getResources().getColor(R.color.text_color_9));
        } else if (position == 2) {
            title = getString(R.string.dialog_guide_2_title);
            desc = getString(R.string.dialog_guide_2);
            bth = getString(R.string.dialog_repeat);
            tvNextBtn.setBackgroundResource(R.drawable.btn_green_n);
            tvNextBtn.setTextColor(getResources().getColor(R.color.text_anti_color));
        }

        tvGuideTitle.setText(title);
        tvGuideDesc.setText(desc);
        tvNextBtn.setText(bth);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;

            case R.id.tutorial_next:
                // On the last page, -1 plus the pre-increment below gives 0, so taps cycle 0 → 1 →
                // 2 → 0; setCurrentItem then triggers onPageSelected, which updates the animation
                // and the text.
                if (mCurrentPosition == 2) {
                    mCurrentPosition = -1;
                }

                mPageIndicator.setActiveMarker(++mCurrentPosition);
                mViewPager.setCurrentItem(mCurrentPosition);
                break;
        }
    }
}
