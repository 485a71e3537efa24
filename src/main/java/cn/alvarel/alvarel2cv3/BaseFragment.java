package cn.alvarel.alvarel2cv3;

import android.app.Fragment;

import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.cjj.MaterialRefreshLayout;

/**
 * Base of the app's list fragments: sets up their pull-to-refresh layout and state view.
 */
public class BaseFragment extends Fragment {

    public void initRefreshLayout(MaterialRefreshLayout refreshLayout, MultiStateView multiStateView) {
        refreshLayout.setLoadMore(false);
    }

    public void initMultiStateView(MaterialRefreshLayout refreshLayout, MultiStateView multiStateView) {
        multiStateView.retryWith(refreshLayout);
    }
}
