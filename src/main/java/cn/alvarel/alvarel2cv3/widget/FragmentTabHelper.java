/*
 * Switches tabs by adding each fragment the first time it is shown and hiding or showing it
 * afterwards, so a tab's fragment stays attached between visits. added records which positions
 * went in through add, and currentTab turns a repeated call into a no-op. The constructor first
 * removes fragments left under the same tags by a previous instance.
 */
package cn.alvarel.alvarel2cv3.widget;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import cn.alvarel.alvarel2cv3.adapter.MainPagerAdapter;

/**
 * Shows one of the adapter's tabs and hides the others; commit, not commitNow: showTab runs before setContentView.
 */
public class FragmentTabHelper {
    private static final String KEY_TAB = "current_tab";
    private final FragmentManager fragmentManager;
    private final MainPagerAdapter adapter;
    private final int containerId;
    /**
     * Holds one flag per adapter page, set to true once that page's fragment has been added under
     * tag(i).
     */
    private final boolean[] added;
    private int currentTab = -1;

    public FragmentTabHelper(FragmentManager fragmentManager, MainPagerAdapter adapter, int containerId) {
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
        this.containerId = containerId;
        this.added = new boolean[adapter.getCount()];
        // After a recreation the adapter's new fragments replace the old ones.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < added.length; i++) {
            Fragment old = fragmentManager.findFragmentByTag(tag(i));
            if (old != null) transaction.remove(old);
        }
        transaction.commit();
    }

    private static String tag(int position) {
        return "tab_" + position;
    }

    public void showTab(int position) {
        // Because currentTab starts at -1, the first call for any real position goes through.
        if (position == currentTab) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < added.length; i++) {
            // Only fragments already added can be hidden, since the others are not in the manager
            // yet.
            if (i != position && added[i]) transaction.hide(adapter.getItem(i));
        }
        Fragment fragment = adapter.getItem(position);
        if (added[position]) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, tag(position));
            added[position] = true;
        }
        transaction.commit();
        currentTab = position;
    }

    public void selectTab(int position) {
        showTab(position);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void saveState(Bundle outState) {
        outState.putInt(KEY_TAB, currentTab);
    }

    /**
     * Only the position is carried across. Restoring goes through showTab, which skips the work if
     * that tab is already current.
     */
    public void restoreState(Bundle savedState) {
        if (savedState != null && savedState.containsKey(KEY_TAB)) {
            showTab(savedState.getInt(KEY_TAB));
        }
    }
}
