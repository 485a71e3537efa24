/*
 * Binds the exercise subject screen's two views, the subject list and the commit text, to the
 * fields of ExerciseSubjectFragment. It follows the same notifier sequence as the other fragments:
 * it registers during onCreate, stores the root in onCreateView, resolves fields in onViewChanged
 * when onViewCreated fires, and then calls initViews. onDestroyView clears the root and both
 * fields.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.huoerguosi.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExerciseSubjectFragment_
    extends ExerciseSubjectFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    /**
     * The arguments carry "pageMode" as an int and "exerciseId" as a String. Nothing in this class
     * reads them back.
     */
    public static ExerciseSubjectFragment_ newInstance(int pageMode, String exerciseId) {
        ExerciseSubjectFragment_ fragment = new ExerciseSubjectFragment_();
        Bundle args = new Bundle();
        args.putInt("pageMode", pageMode);
        args.putString("exerciseId", exerciseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewHelper is current only while this fragment registers itself. The previous notifier
        // is restored right after super.onCreate.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The layout is inflated only if the superclass returned null. attachToRoot is false
            // because the fragment manager attaches the view.
            rootView = inflater.inflate(R.layout.fragment_exercise_subject, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Both fields are nulled so the instance holds no views after its hierarchy is gone.
        // onViewChanged fills them again on the next view creation.
        subjectRecycler = null;
        tvCommit = null;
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
        subjectRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.subjectRecycle));
        tvCommit = ((TextView) hasViews.internalFindViewById(R.id.tvCommit));
        // initViews runs after both lookups, so it can use subjectRecycler and tvCommit, which are
        // null only if their ids are missing.
        initViews();
    }

}
