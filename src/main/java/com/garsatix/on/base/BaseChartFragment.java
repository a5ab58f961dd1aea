/*
 * Fragment base that inflates its subclass's layout only once and keeps that root view for reuse
 * when the view is created again. On the first onCreateView it inflates getLayoutId() and then
 * calls initView before initData. On later calls it detaches the cached view from its old parent
 * and returns it. Each call registers the fragment with the default EventBus unless it is already
 * registered. onDetach clears the context and unregisters.
 */
package com.garsatix.on.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseChartFragment extends Fragment {
    protected Context mContext;
    protected View mRootView;
    protected LayoutInflater mInflater;

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView != null) {
            // A View can have only one parent, so the cached root is detached here before the
            // framework adds it to the new container.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            mInflater = inflater;
            initView();
            initData();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    @Override
    public void onDetach() {
        mContext = null;
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

}
