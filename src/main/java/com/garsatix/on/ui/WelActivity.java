/*
 * Runs the first-launch introduction. A user whose stored sp.log.in flag is true is forwarded
 * straight to SplashActivity. Anyone else may first see the privacy dialog, depending on language,
 * and then swipes through four pages held in a ViewPager with a dot indicator kept in step. The
 * button on the last page opens StartActivity. initData must run before initView, because the
 * indicator and the adapter are both sized from the views it inflates.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.githang.statusbar.StatusBarCompat;
import com.garsatix.on.R;
import com.garsatix.on.adapter.WelAdapter;
import com.garsatix.on.bean.LanguageType;
import com.garsatix.on.dialog.PrivacyDialog;
import com.garsatix.on.utils.LanguageUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.widget.indicator.PageIndicator;

import java.util.ArrayList;

/**
 * 介绍页
 */
public class WelActivity extends AppCompatActivity {

    private ViewPager mSplashVp;//轮播图
    private PageIndicator mSplashInd;//轮播点指示器

    /**
     * Number of intro pages. initData has layouts only for indices 0 to 3, so raising this value
     * adds no pages.
     */
    private final int PAGER_NUMBER = 4;
    private ArrayList<View> mHelpView = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel);
        // The early return skips every later step, so a logged-in user never sees the pages or the
        // dialog.
        boolean isLogin = (boolean) SPUtils.getParam(this, "sp.log.in", false);
        if (isLogin) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }

        showCnHint();
        StatusBarCompat.setStatusBarColor(this,
                getResources().getColor(R.color.background_color), true);
        initData();
        initView();
    }

    /**
     * 中文版弹出隐私政策
     */
    private void showCnHint() {
        // A stored language choice takes precedence; the device locale is used only when no choice
        // has been stored.
        String type = (String) SPUtils.getParam(this, "sp.language.type", "");
        if (TextUtils.isEmpty(type)) {
            String language = LanguageUtils.getLanguageByLocale(this);
            if (language.equals("cn")) {
                hintShow();
            }
        } else {
            if (type.equals(LanguageType.CN.getLanguage())) {
                hintShow();
            }
        }
    }

    private void hintShow() {
        PrivacyDialog dialog = new PrivacyDialog();
        dialog.show(getSupportFragmentManager(), "privacy");
        dialog.setInterface(new PrivacyDialog.Interface() {
            // Cancelling the privacy dialog closes the intro screen.
            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    protected void initData() {

        for (int i = 0; i < PAGER_NUMBER; i++) {
            if (i == 0) {//介绍页1
                View inflate = getLayoutInflater().inflate(R.layout.activity_wel_item_0, null);
                mHelpView.add(inflate);
            } else if (i == 1) {//介绍页2
                View inflate = getLayoutInflater().inflate(R.layout.activity_wel_item_1, null);
                mHelpView.add(inflate);
            } else if (i == 2) {//介绍页3
                View inflate = getLayoutInflater().inflate(R.layout.activity_wel_item_2, null);
                mHelpView.add(inflate);
            } else if (i == 3) {//介绍页4
                View inflate = getLayoutInflater().inflate(R.layout.activity_wel_item_3, null);
                // Only the last page has a button; it starts StartActivity with a slide-in
                // animation and does not finish this activity.
                inflate.findViewById(R.id.wel_2_ok).setOnClickListener(v -> {
                    startActivity(new Intent(WelActivity.this, StartActivity.class));
                    overridePendingTransition(R.anim.anim_right_in, R.anim.anim_no);
                });
                mHelpView.add(inflate);
            }

        }
    }

    protected void initView() {
        mSplashVp = findViewById(R.id.activity_wel_vp);
        mSplashInd = findViewById(R.id.activity_wel_ind);
        initHelpPager();
    }

    private void initHelpPager() {
        // One default marker is added per page, so the dots match the number of inflated pages.
        ArrayList<PageIndicator.PageMarkerResources> temp = new ArrayList<>();
        for (int i = 0; i < mHelpView.size(); i++) {
            PageIndicator.PageMarkerResources markerResources = new PageIndicator.PageMarkerResources();
            temp.add(markerResources);
        }
        mSplashInd.addMarkers(temp, true, true);
        mSplashInd.setActiveMarker(0);

        WelAdapter adapter = new WelAdapter(mHelpView);
        mSplashVp.setAdapter(adapter);
        mSplashVp.setCurrentItem(0);
        // Only page selection is handled: it moves the active dot to the selected page.
        mSplashVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mSplashInd.setActiveMarker(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
