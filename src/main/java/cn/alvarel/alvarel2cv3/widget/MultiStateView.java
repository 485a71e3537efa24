package cn.alvarel.alvarel2cv3.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;

/**
 * Shows one of four states over the same area: the content (its child from the layout), a loading
 * spinner, an empty message with an optional icon, or an error message that invites a retry.
 */
public class MultiStateView extends FrameLayout {
    public enum ViewState { CONTENT, LOADING, EMPTY, ERROR }

    /** The state views, by ViewState ordinal. */
    private final View[] views = new View[4];
    private final TextView emptyView;
    private ViewState viewState = ViewState.CONTENT;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        views[ViewState.LOADING.ordinal()] = new ProgressBar(context);
        views[ViewState.EMPTY.ordinal()] = emptyView = label("暂无数据");
        views[ViewState.ERROR.ordinal()] = label("加载失败，点击重试");
    }

    private TextView label(String text) {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setText(text);
        return label;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        views[ViewState.CONTENT.ordinal()] = getChildAt(0);
        addView(getView(ViewState.LOADING), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(getView(ViewState.EMPTY));
        addView(getView(ViewState.ERROR));
        setViewState(viewState);
    }

    public View getView(ViewState state) {
        return views[state.ordinal()];
    }

    public ViewState getViewState() {
        return viewState;
    }

    public void setViewState(ViewState state) {
        viewState = state;
        for (View view : views) {
            if (view != null) {
                view.setVisibility(view == getView(state) ? VISIBLE : GONE);
            }
        }
    }

    /** A tap on the error or the empty view shows the loading state and starts the refresh. */
    public void retryWith(final MaterialRefreshLayout refresh) {
        OnClickListener retry = v -> {
            setViewState(ViewState.LOADING);
            refresh.autoRefresh();
        };
        getView(ViewState.EMPTY).setOnClickListener(retry);
        getView(ViewState.ERROR).setOnClickListener(retry);
    }

    /** Shows an icon above the empty message. */
    public void setIconVisibility() {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        ColorDrawable icon = new ColorDrawable(Color.LTGRAY);
        icon.setBounds(0, 0, size, size);
        emptyView.setCompoundDrawables(null, icon, null, null);
    }

    public void setEmptyMsg(String msg) {
        emptyView.setText(msg);
    }
}
