/*
 * Neither intercepts nor handles touches, so no swipe moves the pager, and it turns
 * setCurrentItem(int) into a jump with no scroll animation.
 */
package cn.alvarel.alvarel2cv3.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that does not swipe: pages change only through setCurrentItem (the tabs).
 */
public class WithOutScrollViewPager extends ViewPager {

    public WithOutScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // The two-argument form keeps its own animation flag.
        super.setCurrentItem(item, false);
    }
}
