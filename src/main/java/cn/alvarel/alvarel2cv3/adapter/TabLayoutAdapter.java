/*
 * Pager adapter for framework fragments that collects the add, attach and detach calls of one
 * pager update in a single FragmentTransaction and commits it in finishUpdate. Pages that leave
 * range are detached, not removed, so returning to a page re-attaches the same fragment instance.
 */
package cn.alvarel.alvarel2cv3.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.response.ModuleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of platform fragments, added to the pager through the activity's FragmentManager; page
 * titles are the tabs' names (tabs and fragments are index-aligned).
 */
public class TabLayoutAdapter extends PagerAdapter {
    private final FragmentManager manager;
    private final List<Fragment> fragments;
    private final List<ModuleModel.ListEntity> tabs;
    /**
     * Open only while the pager is inside an update: created by the first instantiateItem or
     * destroyItem call and cleared in finishUpdate.
     */
    private FragmentTransaction transaction;

    public TabLayoutAdapter(FragmentManager manager, List<Fragment> fragments, List<ModuleModel.ListEntity> tabs) {
        this.manager = manager;
        // Copies: the activity refills its lists for a new adapter while the pager still holds this one.
        this.fragments = new ArrayList<>(fragments);
        this.tabs = new ArrayList<>(tabs);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Opened lazily, so all the pages created or destroyed in one update share one
        // transaction.
        if (transaction == null) {
            transaction = manager.beginTransaction();
        }
        Fragment fragment = fragments.get(position);
        // A fragment added earlier and later detached is re-attached; adding it a second time
        // would throw.
        if (fragment.isAdded()) {
            transaction.attach(fragment);
        } else {
            // Puts the fragment into the pager's own view, so the container needs an id.
            transaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = manager.beginTransaction();
        }
        // Detaching destroys only the fragment's view and keeps the fragment in the manager for a
        // later attach.
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Commits at once so the fragments' views exist before the pager calls
            // isViewFromObject. Allowing state loss avoids an exception if an update runs after
            // the activity's state is saved.
            transaction.commitNowAllowingStateLoss();
            // Reset so the next update opens a fresh transaction.
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A fragment whose view has not been created yet matches no view.
        return ((Fragment) object).getView() == view;
    }
}
