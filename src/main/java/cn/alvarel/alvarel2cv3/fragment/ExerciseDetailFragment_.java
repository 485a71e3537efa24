/*
 * Gives ExerciseDetailFragment its view wiring. newInstance stores the detail in the arguments.
 * onCreate registers this fragment with its own notifier, and onViewCreated fires that notifier,
 * so onViewChanged binds the four text views and only then calls initViews. internalFindViewById
 * searches the view made in onCreateView, and onDestroyView drops that view and every bound field.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.ExDetailModel;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the detail tab's views, then calls initViews.
 */
public final class ExerciseDetailFragment_
    extends ExerciseDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The view returned by onCreateView. It is null outside the view's lifetime, and
     * internalFindViewById then returns null.
     */
    private View rootView;
    /**
     * This fragment's own notifier; onCreate registers the fragment as its listener.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public static ExerciseDetailFragment_ newInstance(ExDetailModel detail) {
        ExerciseDetailFragment_ fragment = new ExerciseDetailFragment_();
        Bundle args = new Bundle();
        // The key must match the one initViews reads with getSerializable.
        args.putSerializable("detail", detail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewHelper the current notifier so the registration below goes to
        // it, and returns the earlier notifier, which is restored after super.onCreate.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // The framework Fragment returns null here unless a superclass inflates a view, in which
        // case the layout is inflated below.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // attachToRoot is false because the framework attaches the fragment's view to the
            // container.
            rootView = inflater.inflate(R.layout.fragment_exercise_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these keeps a fragment that stays alive, for example detached or on the back
        // stack, from holding its destroyed views.
        rootView = null;
        tvName = null;
        tvTime = null;
        tvContent = null;
        tvAnswer = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super, once the view is this fragment's view, so onViewChanged can find the
        // children.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvName = ((TextView) hasViews.internalFindViewById(R.id.exercise_detail_name));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.exercise_detail_time));
        tvContent = ((TextView) hasViews.internalFindViewById(R.id.exercise_detail_content));
        tvAnswer = ((TextView) hasViews.internalFindViewById(R.id.exercise_detail_answer));
        // Runs last, because initViews writes to all four fields bound just above.
        initViews();
    }

}
