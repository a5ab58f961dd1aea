/*
 * Butter Knife binding for FriendSleepActivity: it fills each @BindView field from the given view,
 * or from the window's decor view by default, and clears them all on unbind. The id and type for
 * each field match the annotations in the activity.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.CircleImage;

public class FriendSleepActivity_ViewBinding implements Unbinder {
    private FriendSleepActivity target;

    public FriendSleepActivity_ViewBinding(FriendSleepActivity target) {
        // Uses the whole window, so every id must exist somewhere in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    public FriendSleepActivity_ViewBinding(FriendSleepActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not of the given
        // class; the quoted field name appears in that error.
        target.ivFSBack = Utils.findRequiredViewAsType(source, R.id.friend_sleep_back, "field 'ivFSBack'", ImageView.class);
        target.ivFSMore = Utils.findRequiredViewAsType(source, R.id.friend_sleep_more, "field 'ivFSMore'", ImageView.class);
        target.ciFSAvatar = Utils.findRequiredViewAsType(source, R.id.friend_sleep_avatar, "field 'ciFSAvatar'", CircleImage.class);
        target.tvFSRemark = Utils.findRequiredViewAsType(source, R.id.friend_sleep_name, "field 'tvFSRemark'", TextView.class);
        target.ivFSSex = Utils.findRequiredViewAsType(source, R.id.friend_sleep_sex, "field 'ivFSSex'", ImageView.class);
        target.tvFSId = Utils.findRequiredViewAsType(source, R.id.friend_sleep_id, "field 'tvFSId'", TextView.class);
        target.tvFSScore = Utils.findRequiredViewAsType(source, R.id.friend_sleep_score, "field 'tvFSScore'", TextView.class);
        target.tvFSMonthScore = Utils.findRequiredViewAsType(source, R.id.friend_sleep_month_score, "field 'tvFSMonthScore'", TextView.class);
        target.tvFSMonth = Utils.findRequiredViewAsType(source, R.id.friend_sleep_month, "field 'tvFSMonth'", TextView.class);
        target.tvFSTime = Utils.findRequiredViewAsType(source, R.id.friend_sleep_time, "field 'tvFSTime'", TextView.class);
        target.lltFSFile = Utils.findRequiredViewAsType(source, R.id.friend_sleep_file, "field 'lltFSFile'", LinearLayout.class);
        target.tvFSDynamicNot = Utils.findRequiredViewAsType(source, R.id.friend_sleep_dynamic_not, "field 'tvFSDynamicNot'", TextView.class);
        target.lltFSDynamic = Utils.findRequiredViewAsType(source, R.id.friend_sleep_dynamic_llt, "field 'lltFSDynamic'", LinearLayout.class);
        target.rvFSRecycler = Utils.findRequiredViewAsType(source, R.id.friend_sleep_rv, "field 'rvFSRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FriendSleepActivity target = this.target;
        // A second unbind throws, because target is set to null the first time. Setting every
        // field to null means the activity's code must not touch these views after unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivFSBack = null;
        target.ivFSMore = null;
        target.ciFSAvatar = null;
        target.tvFSRemark = null;
        target.ivFSSex = null;
        target.tvFSId = null;
        target.tvFSScore = null;
        target.tvFSMonthScore = null;
        target.tvFSMonth = null;
        target.tvFSTime = null;
        target.lltFSFile = null;
        target.tvFSDynamicNot = null;
        target.lltFSDynamic = null;
        target.rvFSRecycler = null;
    }
}
