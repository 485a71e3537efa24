package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the pull-to-refresh library's layout: {@code autoRefresh()} starts a refresh unless one runs
 * (spinner shown, listener told), {@code finishRefresh()} ends it, {@code finishRefreshLoadMore()} ends
 * loading more (never started here). Pulling down while its child is scrolled to the top starts a refresh too.
 */
public class MaterialRefreshLayout extends FrameLayout {
    private final ProgressBar spinner;
    private final int pullDistance;
    private MaterialRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored in this stub, so pulling up never loads more, unlike the library, where
     * true turns on pull-up loading.
     */
    public void setLoadMore(boolean loadMore) {
    }

    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        spinner.setVisibility(VISIBLE);
        spinner.bringToFront();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void finishRefresh() {
        refreshing = false;
        spinner.setVisibility(GONE);
    }

    public void finishRefreshLoadMore() {
    }

    private boolean childAtTop() {
        View child = getChildAt(0);
        return child == null || child == spinner || !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && childAtTop()
                && ev.getY() - downY > pullDistance / 4f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY >= pullDistance) {
            autoRefresh();
        }
        return true;
    }
}
