/*
 * Shows each JustImgBean in an item_img row whose ImageView displays either the bean's image or an
 * add-photo placeholder.
 */
package com.garsatix.on.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsatix.on.R;
import com.garsatix.on.bean.JustImgBean;

import java.util.List;

public class FeedBackAdapter extends BaseQuickAdapter<JustImgBean, FeedBackAdapter.ViewHolder> {

    public FeedBackAdapter(List<JustImgBean> data) {
        super(R.layout.item_img, data);
    }

    @Override
    protected void convert(ViewHolder helper, JustImgBean item) {
        // TextUtils.isEmpty is true for null as well as for an empty string, so both show the
        // photo_add placeholder.
        if (TextUtils.isEmpty(item.img)) {
            helper.mIv.setImageDrawable(mContext.getDrawable(R.mipmap.photo_add));
        } else {
            ImageLoader.getInstance().displayImage(item.img,helper.mIv);
        }

        // Registering the view id lets BaseQuickAdapter report taps on the image to its item child
        // click listener.
        helper.addOnClickListener(helper.mIv.getId());
    }

    public class ViewHolder extends BaseViewHolder {

        private final ImageView mIv;

        public ViewHolder(View view) {
            super(view);
            mIv = view.findViewById(R.id.iv);
        }
    }
}
