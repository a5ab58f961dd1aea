/*
 * Assigns the report screen's views to twenty ReportFragment fields, and nulls all of them in
 * unbind. The views cover a title area in a small and a large variant, a friend list, a day, week
 * or month date selector with previous and next arrows, a refresh layout, a scroll view and a
 * pager. The constructor must run before the fragment uses these fields, and unbind may run only
 * once.
 */
package com.garsatix.on.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.garsatix.on.R;
import com.garsatix.on.widget.CircleImage;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  public ReportFragment_ViewBinding(ReportFragment target, View source) {
    this.target = target;

    // Every lookup is required, so the layout must contain each id with a matching type, or
    // binding fails with an exception that names the field.
    target.avtReport = Utils.findRequiredViewAsType(source, R.id.fr_report_atv, "field 'avtReport'", TextView.class);
    target.mReportToolbar = Utils.findRequiredViewAsType(source, R.id.fr_report_toolbar, "field 'mReportToolbar'", Toolbar.class);
    target.tvSmallDate = Utils.findRequiredViewAsType(source, R.id.fr_report_title_date, "field 'tvSmallDate'", TextView.class);
    target.ciSmallAvatar = Utils.findRequiredViewAsType(source, R.id.fr_report_avatar_small, "field 'ciSmallAvatar'", CircleImage.class);
    // layoutBigView, viewFriends and layoutDate are bound as plain View without a type check. Any
    // view type with these ids is therefore accepted.
    target.layoutBigView = Utils.findRequiredView(source, R.id.fr_report_title_llt, "field 'layoutBigView'");
    target.tvBigDate = Utils.findRequiredViewAsType(source, R.id.fr_report_last_update, "field 'tvBigDate'", TextView.class);
    target.ciBigAvatar = Utils.findRequiredViewAsType(source, R.id.fr_report_avatar_big, "field 'ciBigAvatar'", CircleImage.class);
    target.viewFriends = Utils.findRequiredView(source, R.id.fr_report_friend, "field 'viewFriends'");
    target.rvFriendRecycler = Utils.findRequiredViewAsType(source, R.id.fr_report_friend_rv, "field 'rvFriendRecycler'", RecyclerView.class);
    target.layoutDate = Utils.findRequiredView(source, R.id.fr_report_date, "field 'layoutDate'");
    // The radio group holds the day, week and month buttons bound next. The arrows and text after
    // them belong to the same date selector, so renaming one id means changing the layout and this
    // binding together.
    target.rgpDate = Utils.findRequiredViewAsType(source, R.id.date_rgp, "field 'rgpDate'", RadioGroup.class);
    target.rbDay = Utils.findRequiredViewAsType(source, R.id.date_day_rb, "field 'rbDay'", RadioButton.class);
    target.rbWeek = Utils.findRequiredViewAsType(source, R.id.date_week_rb, "field 'rbWeek'", RadioButton.class);
    target.rbMonth = Utils.findRequiredViewAsType(source, R.id.date_month_rb, "field 'rbMonth'", RadioButton.class);
    target.ivDateLeft = Utils.findRequiredViewAsType(source, R.id.date_pre_iv, "field 'ivDateLeft'", ImageView.class);
    target.ivDateRight = Utils.findRequiredViewAsType(source, R.id.date_next_iv, "field 'ivDateRight'", ImageView.class);
    target.tvDateTxt = Utils.findRequiredViewAsType(source, R.id.date_txt_tv, "field 'tvDateTxt'", TextView.class);
    target.mReportSRL = Utils.findRequiredViewAsType(source, R.id.fr_report_srl, "field 'mReportSRL'", SmartRefreshLayout.class);
    target.mReportNSV = Utils.findRequiredViewAsType(source, R.id.fr_report_nsv, "field 'mReportNSV'", NestedScrollView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fr_report_vp, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ReportFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later unbind call is caught by the
    // check above.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so after unbind the fragment no
    // longer holds any view from this layout.
    target.avtReport = null;
    target.mReportToolbar = null;
    target.tvSmallDate = null;
    target.ciSmallAvatar = null;
    target.layoutBigView = null;
    target.tvBigDate = null;
    target.ciBigAvatar = null;
    target.viewFriends = null;
    target.rvFriendRecycler = null;
    target.layoutDate = null;
    target.rgpDate = null;
    target.rbDay = null;
    target.rbWeek = null;
    target.rbMonth = null;
    target.ivDateLeft = null;
    target.ivDateRight = null;
    target.tvDateTxt = null;
    target.mReportSRL = null;
    target.mReportNSV = null;
    target.mViewPager = null;
  }
}
