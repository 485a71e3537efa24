/*
 * Binds the feature menu's four views to the fields of FeatureFragment through the
 * AndroidAnnotations view notifier. onCreate registers this fragment as a listener while its own
 * notifier is current, and onCreateView keeps the root view. onViewCreated then fires the notifier
 * so onViewChanged can resolve the fields. FeatureFragment uses them only later, in
 * onActivityCreated. onDestroyView clears the root and all four fields.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.widget.MarqueeTextView;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeatureFragment_
    extends FeatureFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers only registration and super.onCreate. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Until onCreateView has stored a root, and after onDestroyView clears it, lookups return
        // null.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // This is a fallback for when the superclass returns null. The fragment_feature layout
            // is inflated unattached, and the fragment manager adds it to the container.
            rootView = inflater.inflate(R.layout.fragment_feature, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The four views are cleared when the view is destroyed. The adapter and the menu data
        // live in FeatureFragment and are not touched here.
        rootView = null;
        multiStateView = null;
        refreshLayout = null;
        menuRecycler = null;
        titleView = null;
    }

    private void injectExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier here means the fields are set before onActivityCreated, where
        // FeatureFragment first uses them.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        multiStateView = ((MultiStateView) hasViews.internalFindViewById(R.id.multiStateView));
        refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.mNavigationRefresh));
        menuRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.rlvXueYeMenu));
        // No click listeners or init call follow. FeatureFragment does its own setup in
        // onActivityCreated.
        titleView = ((MarqueeTextView) hasViews.internalFindViewById(android.support.v4.R.id.title));
    }

}
