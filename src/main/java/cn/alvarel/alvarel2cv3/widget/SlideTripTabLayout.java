/*
 * Builds one tab per adapter page each time setViewPager runs and wires each tap to switch the
 * pager. It also follows the pager's page changes so that the colour and selected state track the
 * current page.
 */
package cn.alvarel.alvarel2cv3.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.huoerguosi.R;

/**
 * A row of tabs, one per page title of a ViewPager; a tap selects its page, the selected tab is
 * coloured.
 */
public class SlideTripTabLayout extends LinearLayout {

    public SlideTripTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager pager) {
        // Old tabs are dropped so the row matches the new adapter's page count.
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // The padding is 24 raw pixels and is not scaled for density.
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The listener fires only on later changes, so the current page is marked here.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        // Child i stands for page i, in the order setViewPager built them.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.exercise_accent : R.color.exercise_text, null));
            getChildAt(i).setSelected(i == position);
        }
    }
}
