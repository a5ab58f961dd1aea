package com.garsatix.on.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pages of SleepDiaryActivity, set with reset. getCurFragment is the page the pager shows
 * (CalendarLinearLayout asks it whether its list is scrolled to the top); it is null until the
 * pager has laid out a page. The tabs show each page's weekday, Sunday first as the diary's week.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments = new ArrayList<>();
    private Fragment mCurFragment;

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void reset(List<Fragment> fragments) {
        mFragments.clear();
        if (fragments != null) {
            mFragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    public Fragment getCurFragment() {
        return mCurFragment;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return java.text.DateFormatSymbols.getInstance().getShortWeekdays()[java.util.Calendar.SUNDAY + position];
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mCurFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
