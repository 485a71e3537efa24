package cn.alvarel.alvarel2cv3;

import android.app.Fragment;
import android.view.View;

import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.cjj.MaterialRefreshLayout;

/**
 * Base of the app's list fragments: sets up their pull-to-refresh layout and state view.
 */
public class BaseFragment extends Fragment {

    /** Pull-to-refresh only; loading more stays off until a fragment turns it on. */
    public void initRefreshLayout(MaterialRefreshLayout refreshLayout, MultiStateView multiStateView) {
        refreshLayout.setLoadMore(false);
    }

    /** A tap on the error or the empty view shows the loading state and starts a refresh. */
    public void initMultiStateView(final MaterialRefreshLayout refreshLayout, final MultiStateView multiStateView) {
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                refreshLayout.a();
            }
        };
        multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(retry);
        multiStateView.getView(MultiStateView.ViewState.EMPTY).setOnClickListener(retry);
    }
}
