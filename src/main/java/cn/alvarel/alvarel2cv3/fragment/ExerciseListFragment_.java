/*
 * Binds the exercise list screen's views to the fields of ExerciseListFragment through the
 * AndroidAnnotations view notifier, and wires one click handler. onCreate registers this fragment
 * as a listener on its own notifier. onCreateView keeps the root view. onViewCreated fires the
 * notifier, which calls onViewChanged; that method looks each view up under the root and then runs
 * initViews. onDestroyView clears the root and every bound field.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.widget.IconTextView;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExerciseListFragment_
    extends ExerciseListFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    /**
     * No arguments bundle is set, so getArguments() returns null for this instance.
     */
    public static ExerciseListFragment_ newInstance() {
        return new ExerciseListFragment_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewHelper current and returns the previous notifier, so
        // injectExtras registers this listener on viewHelper. Restoring the previous notifier
        // afterwards leaves any outer notifier unchanged.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no root before onCreateView or after onDestroyView, so lookups return null
        // instead of throwing.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // This runs only when the superclass returns no view. attachToRoot is false because
            // the fragment manager adds the returned view to the container itself.
            rootView = inflater.inflate(R.layout.fragment_exercise, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These fields are dropped so the fragment instance holds nothing from the destroyed
        // hierarchy. The next onViewChanged binds them again.
        rootView = null;
        multiStateView = null;
        refreshLayout = null;
        exerciseRecycler = null;
        iconExpand = null;
        expandRecycler = null;
        tvExpandType = null;
    }

    private void injectExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        multiStateView = ((MultiStateView) hasViews.internalFindViewById(R.id.exercise_list_multistate));
        refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.exercise_list_refresh));
        exerciseRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.exercise_list_recycler));
        iconExpand = ((IconTextView) hasViews.internalFindViewById(R.id.iconExpand));
        expandRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.expand_recycler));
        tvExpandType = ((TextView) hasViews.internalFindViewById(R.id.tvExpandType));
        View view_expand_layout = hasViews.internalFindViewById(R.id.expand_layout);
        // A layout without expand_layout gets no listener. Taps are forwarded to the superclass
        // onClick along with the tapped view.
        if (view_expand_layout!= null) {
            view_expand_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExerciseListFragment_.this.onClick(view);
                }

            }
            );
        }
        // initViews runs last, so it sees all six fields assigned, or null where the layout lacks
        // an id.
        initViews();
    }

}
