package cn.alvarel.alvarel2cv3.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows one of four states over the same area: the content (its child from the layout), a loading
 * spinner, an empty message with an optional icon, or an error message that invites a retry.
 */
public class MultiStateView extends FrameLayout {
    public enum ViewState { CONTENT, LOADING, EMPTY, ERROR }

    private View contentView;
    private final View loadingView;
    private final LinearLayout emptyView;
    private final View emptyIcon;
    private final TextView emptyText;
    private final TextView errorView;
    private ViewState viewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progress = new ProgressBar(context);
        FrameLayout loading = new FrameLayout(context);
        loading.addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = loading;
        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        emptyIcon = new View(context);
        emptyIcon.setBackgroundColor(Color.LTGRAY);
        emptyIcon.setVisibility(GONE);
        emptyView.addView(emptyIcon, new LinearLayout.LayoutParams(size, size));
        emptyText = new TextView(context);
        emptyText.setText("暂无数据");
        emptyView.addView(emptyText);
        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        errorView.setText("加载失败，点击重试");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setViewState(viewState);
    }

    public View getView(ViewState state) {
        switch (state) {
            case LOADING:
                return loadingView;
            case EMPTY:
                return emptyView;
            case ERROR:
                return errorView;
            default:
                return contentView;
        }
    }

    public ViewState getViewState() {
        return viewState;
    }

    public void setViewState(ViewState state) {
        viewState = state;
        for (ViewState s : ViewState.values()) {
            View view = getView(s);
            if (view != null) {
                view.setVisibility(s == state ? VISIBLE : GONE);
            }
        }
    }

    /** Shows the icon above the empty message. */
    public void setIconVisibility() {
        emptyIcon.setVisibility(VISIBLE);
    }

    public void setEmptyMsg(String msg) {
        emptyText.setText(msg);
    }
}
