/*
 * Sets up the improve screen: a scroll view whose collapsed toolbar appears once the content is
 * scrolled far enough, a refresh layout with pull actions turned off, and sleep-time text views.
 * It also provides a helper that colours a text view and gives it a coloured oval icon by grade.
 * The @BindView fields must already be bound when initView runs, since initToolbar uses mToolbar,
 * mSmartRefreshLayout and mNestedScrollView directly.
 */
package com.garsatix.on.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseFragment;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.widget.RefreshLottieHeader;

public class ImproveFragment extends BaseFragment {
    @BindView(R.id.im_improve_title_right_tv)
    TextView mImTitleRight;
    @BindView(R.id.im_improve_toolbar_title_right_tv)
    TextView mToolbarTv;
    @BindView(R.id.im_improve_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.im_improve_srl)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.im_improve_nsv)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.im_improve_title_rl)
    RelativeLayout mToolbarRl;
    private TextView mTvTimesChoose, mTvTimesChoose1;
    private RefreshLottieHeader mRefreshLottieHeader;
    private TextView mImMainTv;
    private TextView mImTimeTv;
    private TextView mImSleepTimeEdit;
    private LinearLayout mLlSleepTimeOneLeft;
    private TextView mLlSleepTimeOneLeftTvLine1;
    private TextView mLlSleepTimeOneLeftTvLine2;
    private TextView mLlSleepTimeOneLeftTvLine3;

    @Override
    public void initView(View view) {
        initToolbar();
        initBaseView(view);
    }

    private void initBaseView(View view) {
        mTvTimesChoose = view.findViewById(R.id.im_improve_title_right_tv);
        mTvTimesChoose1 = view.findViewById(R.id.im_improve_toolbar_title_right_tv);

        mImMainTv = view.findViewById(R.id.im_main_tv);
        mImTimeTv = view.findViewById(R.id.im_time_tv);
        mImSleepTimeEdit = view.findViewById(R.id.tv_im_sleep_time_edit);
        mLlSleepTimeOneLeft = view.findViewById(R.id.ll_sleep_time_one_left);
        // The three line views are looked up inside mLlSleepTimeOneLeft, so the ids tv_line1 to
        // tv_line3 resolve within that block and not elsewhere in the screen.
        mLlSleepTimeOneLeftTvLine1 = mLlSleepTimeOneLeft.findViewById(R.id.tv_line1);
        mLlSleepTimeOneLeftTvLine2 = mLlSleepTimeOneLeft.findViewById(R.id.tv_line2);
        mLlSleepTimeOneLeftTvLine3 = mLlSleepTimeOneLeft.findViewById(R.id.tv_line3);
    }

    private void initToolbar() {
        mRefreshLottieHeader = new RefreshLottieHeader(mContext, mToolbar);

        // Refresh and load-more are both disabled, so the Lottie header is attached but cannot be
        // pulled into view.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setRefreshHeader(mRefreshLottieHeader);
        // The cast picks NestedScrollView's own listener type over the View one, which has the
        // same lambda shape.
        mNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // While the scroll offset is below the dp_110 dimension in pixels the toolbar is GONE,
            // and from that offset on it is VISIBLE; this is checked on every scroll change.
            if (scrollY < getResources().getDimensionPixelSize(R.dimen.dp_110)) {
                mToolbar.setVisibility(View.GONE);
            } else {
                mToolbar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void setSleepStandard(TextView view, int d, String provide) {
        if (view == null) {
            return;
        }
        int colors = 0;
        int drawable = 0;
        // Grade 0 maps to red, 1 to green, and 2 to orange text with a yellow oval; any other
        // value leaves both ids at 0.
        switch (d) {
            case 0:
                colors = R.color.support_color_red;
                drawable = R.drawable.ic_oval_red;
                break;
            case 2:
                colors = R.color.support_color_orange;
                drawable = R.drawable.ic_oval_yellow;
                break;
            case 1:
                colors = R.color.support_color_green;
                drawable = R.drawable.ic_oval_green;
                break;
            default:
                break;
        }
        Drawable rg = getResources().getDrawable(drawable);
        // setCompoundDrawables draws the drawable at its bounds, so the bounds are first set to
        // its minimum size; without this the icon has no size.
        rg.setBounds(0, 0, rg.getMinimumWidth(), rg.getMinimumHeight());
        view.setCompoundDrawables(rg, null, null, null);
        view.setText(provide);
        view.setTextColor(getResources().getColor(colors));
    }

    @Override
    public void doParseBle(BleType type, BleState state, Object... orderWord) {
    }

    @Override
    public int getContentViewId() {
        return R.layout.fr_improve;
    }

    @Override
    public void initData() {

    }

}
