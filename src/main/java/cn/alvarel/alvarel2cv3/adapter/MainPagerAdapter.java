/*
 * Holds the home screen's tab fragments by position. It extends no pager adapter, so it only
 * answers lookups and counts.
 */
package cn.alvarel.alvarel2cv3.adapter;

import android.app.Fragment;

import java.util.List;

/**
 * The home screen's tab fragments, by tab index.
 */
public class MainPagerAdapter {
    private final List<Fragment> fragments;

    public MainPagerAdapter(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    public int getCount() {
        return fragments.size();
    }
}
