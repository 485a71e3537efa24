/*
 * Adds view binding to ExerciseAnswerActivity: once a layout is set, it finds the answer
 * RecyclerView and runs the parent's initData. onCreate makes this activity's own
 * OnViewChangedNotifier current and registers the activity as its listener. It then runs the
 * parent onCreate, puts the previous notifier back and sets the layout. Every setContentView
 * overload fires the notifier, which calls onViewChanged. AnswerIntentBuilder starts this
 * subclass, so the binding always happens.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.huoerguosi.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExerciseAnswerActivity_
        extends ExerciseAnswerActivity
        implements org.androidannotations.api.view.HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in injectExtras_ attaches to whichever notifier is current, so this swap
        // must come before it; restoring the returned notifier afterwards leaves the static
        // current notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the restore, and still reaches onViewChanged, because each
        // setContentView override notifies this activity's own onViewChangedNotifier_ field.
        setContentView(R.layout.activity_exercise_answers);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; a wrong view type surfaces where the caller casts, as
        // onViewChanged does with RecyclerView.
        return ((T) findViewById(id));
    }

    private void injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change, not only the first, reaches onViewChanged, so each call rebinds
        // answerList and runs initData again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AnswerIntentBuilder intentBuilder(Context context) {
        return new AnswerIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        answerList = ((RecyclerView) hasViews.internalFindViewById(R.id.rlvExerciseAnswer));
        initData();
    }

    public static class AnswerIntentBuilder
            extends ActivityIntentBuilder<AnswerIntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public AnswerIntentBuilder(Context context) {
            super(context, ExerciseAnswerActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
