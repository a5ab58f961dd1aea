/*
 * Builds the "mine" tab: the profile header, a menu of rows that open other screens, and a pager
 * of device pages for the bound ring and ball. Each onResume rebuilds the device area, re-reads
 * the profile from stored user prefs and starts a goal download. That download writes the goal
 * values back to shared prefs and to isGoalSetting. The goal row reads isGoalSetting to choose
 * between two screens. Fields annotated with @BindView are filled by MineFragment_ViewBinding and
 * nulled by its unbind, which is why the BLE callback checks its view for null.
 */
package com.garsatix.on.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseFragment;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.BleChooseActivity;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.fragment.ball.BallMineFragment;
import com.garsatix.on.fragment.ring.RingMineFragment;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.ui.FeedbackActivity;
import com.garsatix.on.ui.FriendActivity;
import com.garsatix.on.ui.GoalWakeupActivity;
import com.garsatix.on.ui.HelpActivity;
import com.garsatix.on.ui.MineActivity;
import com.garsatix.on.ui.SetupActivity;
import com.garsatix.on.ui.SleepDiaryActivity;
import com.garsatix.on.ui.SleepGoalActivity;
import com.garsatix.on.ui.SleepLogActivity;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.widget.CircleImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.fr_mine_toolbar)
    Toolbar mMineToolbar;
    @BindView(R.id.fr_mine_nsv)
    NestedScrollView mMineNSV;
    @BindView(R.id.fr_mine_avatar)
    CircleImage imgAvatar;
    @BindView(R.id.fr_mine_vip)
    ImageView ivAvatarVip;
    @BindView(R.id.fr_mine_name)
    TextView tvUserName;
    @BindView(R.id.fr_mine_id)
    TextView tvUserUid;
    @BindView(R.id.fm_add_iv)
    ImageView ivAdd;
    @BindView(R.id.mine_device_empty_llt)
    FrameLayout fltDeviceEmpty;
    @BindView(R.id.fr_ble_container)
    LinearLayout lltContainer;

    /**
     * Chooses which screen the goal row opens: true opens SleepGoalActivity, false opens
     * GoalWakeupActivity. It is read from prefs in initData and replaced after each successful
     * goal download.
     */
    private boolean isGoalSetting;
    /**
     * The device pages the shown pager holds: 1 ring, 2 ball, 3 both, 0 before the first.
     */
    private int mDevicePages;

    @Override
    public int getContentViewId() {
        return R.layout.fr_mine;
    }

    @Override
    public void initData() {
        // The stored flag defaults to false, so the wakeup screen is used until a setting has been
        // saved.
        isGoalSetting = (boolean) SPUtils.getParam(getActivity(), "sp.sleep.goal", false);
    }

    @Override
    public void initView(View view) {
        initToolbar();
        // All of these views send their clicks to onClick below; the empty-device frame is wired
        // separately through chooseDevice.
        ivAdd.setOnClickListener(this);
        imgAvatar.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        view.findViewById(R.id.fr_mine_friend).setOnClickListener(this);
        view.findViewById(R.id.fr_mine_log).setOnClickListener(this);
        view.findViewById(R.id.fr_mine_goal).setOnClickListener(this);
        view.findViewById(R.id.fr_mine_setting).setOnClickListener(this);
        view.findViewById(R.id.fr_mine_help).setOnClickListener(this);
        view.findViewById(R.id.fr_mine_feedback).setOnClickListener(this);
        view.findViewById(R.id.fr_mine_record).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These run on every resume, so a device bound, a profile edited or a goal changed in
        // another screen appears when the user comes back.
        initDevicePager();
        doPersonInfo();
        doGoalDownload();
    }

    @OnClick(R.id.mine_device_empty_llt)
    void chooseDevice() {
        goAction(BleChooseActivity.class);
    }

    private void initToolbar() {
        mMineNSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nestedScrollView, i, i1, i2, i3) -> {
            // i1 is the new vertical scroll offset. With a header height of 200 px, an offset of
            // 150 hides the toolbar and 250 shows it, so the toolbar appears only once the header
            // has scrolled out of view.
            if (i1 < getResources().getDimensionPixelSize(R.dimen.fr_header_height)) {
                mMineToolbar.setVisibility(View.GONE);
            } else {
                mMineToolbar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void doPersonInfo() {
        String image = UserPrf.getUserImage(getActivity());
        // An empty image path leaves whatever avatar is already shown.
        if (!TextUtils.isEmpty(image)) {
            ImageLoader.getInstance().displayImage(image, imgAvatar);
        }
        // Only the value "1" changes the badge; any other value leaves the current image in place.
        if (TextUtils.equals(UserPrf.getUserVip(getActivity()), "1")) {
            ivAvatarVip.setImageResource(R.mipmap.ic_vip);
        }
        tvUserName.setText(UserPrf.getUserNick(getContext()));
        tvUserUid.setText("ID:" + UserPrf.getUserID(getContext()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the one used when the avatar or name opens MineActivity. The header is
        // refreshed only when that screen returns RESULT_OK.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            doPersonInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fm_add_iv:
                goAction(BleChooseActivity.class);
                break;
            case R.id.fr_mine_avatar:
            // The avatar and the name share this case, so both open the profile screen and both
            // lead back through onActivityResult.
            case R.id.fr_mine_name:
                startActivityForResult(new Intent(getActivity(), MineActivity.class), 3);
                break;
            case R.id.fr_mine_feedback:
                goAction(FeedbackActivity.class);
                break;
            case R.id.fr_mine_friend:
                // firebaseAnalytics may be null; in that case the event is skipped and the click
                // still navigates.
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("A_me_friend", null);
                }
                goAction(FriendActivity.class);
                break;
            case R.id.fr_mine_goal:
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("A_me_sleepgoal", null);
                }
                if (isGoalSetting) {
                    goAction(SleepGoalActivity.class);
                } else {
                    goAction(GoalWakeupActivity.class);
                }
                break;
            case R.id.fr_mine_help:
                goAction(HelpActivity.class);
                break;
            case R.id.fr_mine_log:
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("A_me_sleeplabel", null);
                }
                goAction(SleepLogActivity.class);
                break;
            case R.id.fr_mine_record:
                goAction(SleepDiaryActivity.class);
                break;
            case R.id.fr_mine_setting:
                goAction(SetupActivity.class);
                break;
        }
    }

    @Override
    public void doParseBle(BleType type, BleState state, Object... value) {
        // Only the VIP state is handled. The view can already be null if the callback arrives
        // after the bindings were cleared.
        switch (state) {
            case VIP:
                if (ivAvatarVip != null)
                    ivAvatarVip.setImageResource(R.mipmap.ic_vip);
                break;
        }
    }

    private void doGoalDownload() {
        // Without a network no request is sent, and the goal values stored earlier stay as they
        // are.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        HttpSend.getInstance().sendGoalDownload(getActivity(), new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject json) {
                if (json == null) {
                    return;
                }
                HttpLogs.i("sendGoalDownload:" + json.toString());
                int status = json.optInt("status");
                // Any other status leaves both prefs and isGoalSetting unchanged.
                if (status == 2000) {
                    JSONObject jsonData = json.optJSONObject("data");
                    int time = jsonData.optInt("goal_sleep_start");
                    // The goal start time and duration are stored under their own keys for other
                    // screens to read. A missing key is stored as 0, because optInt returns 0 for
                    // it.
                    SPUtils.setParam(getActivity(), "sp.goal.wakeup", time);
                    int minutes = jsonData.optInt("goal_sleep_duration");
                    SPUtils.setParam(getActivity(), "sp.goal.time", minutes);
                    int setting = jsonData.optInt("goal_sleep_setting");
                    // Only a value of exactly 1 counts as set; 0 or a missing key gives false.
                    // Both the field and the pref are updated, so the next click and the next
                    // initData agree.
                    isGoalSetting = setting == 1;
                    SPUtils.setParam(getActivity(), "sp.sleep.goal", isGoalSetting);
                }
            }

            @Override
            public void requestFail() {
            }
        });
    }

    private void initDevicePager() {
        if (BleUtils.isEmptyDevice(getActivity())) {
            // With no device bound, the empty frame is shown instead of the pager. Tapping that
            // frame opens the device chooser through chooseDevice.
            lltContainer.setVisibility(View.GONE);
            fltDeviceEmpty.setVisibility(View.VISIBLE);
        } else {
            List<Fragment> fragments = new ArrayList<>();
            // pages adds 1 for a ring and 2 for a ball, so ring only gives 1, ball only 2, and
            // both 3. This makes a change in either device detectable by a single comparison.
            int pages = 0;
            if (!BleUtils.isRingEmptyDevice(mContext)) {
                // When both devices are bound, the ring page comes first and the ball page second.
                RingMineFragment mineRingFragment = new RingMineFragment();
                fragments.add(mineRingFragment);
                pages += 1;
            }
            if (!BleUtils.isBallEmptyDevice(mContext)) {
                BallMineFragment mineBallFragment = new BallMineFragment();
                fragments.add(mineBallFragment);
                pages += 2;
            }
            lltContainer.setVisibility(View.VISIBLE);
            fltDeviceEmpty.setVisibility(View.GONE);
            // The pager is rebuilt only when the bound devices changed. The old pages are removed
            // first, as the new adapter would otherwise find them again by tag.
            if (pages == mDevicePages && lltContainer.getChildCount() > 0) return;
            mDevicePages = pages;
            removeChildFragments();
            lltContainer.removeAllViews();
            // The pager layout is inflated without a parent, so its size comes from the
            // LinearLayout params given to addView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.ble_view_pager, null);
            ViewPager viewPager = view.findViewById(R.id.gb_viewpager);
            // The child fragment manager keeps the device pages nested in this fragment's
            // lifecycle.
            LayoutPagerAdapter adapter = new LayoutPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lltContainer.addView(view, params);
        }
    }

    /**
     * Serves the device pages from the list in order. The count is the list size, so the pager
     * holds one or two pages.
     */
    private class LayoutPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList;
        public LayoutPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
