/*
 * Adds view binding to ExerciseIndexActivity: once a layout is set, it finds the top RecyclerView,
 * the list state view, the refresh layout and the list RecyclerView, then runs the parent's
 * initData. onCreate makes this activity's notifier current, registers the activity as its
 * listener, runs the parent onCreate, restores the previous notifier and sets
 * activity_exercise_main. Every setContentView overload fires the notifier. IndexIntentBuilder
 * targets this subclass, so an activity started through it gets its views bound.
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
import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExerciseIndexActivity_
        extends ExerciseIndexActivity
        implements org.androidannotations.api.view.HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in injectExtras_ goes to the notifier current at that moment, so
        // the swap must come first; restoring the returned notifier afterwards keeps the static
        // state unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore but still bound, since the overrides notify the
        // onViewChangedNotifier_ field itself.
        setContentView(R.layout.activity_exercise_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked; a mismatched view type fails at the explicit casts in onViewChanged, for
        // example the RecyclerView casts.
        return ((T) findViewById(id));
    }

    private void injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every call reaches onViewChanged, so replacing the content again rebinds all four fields
        // and reruns initData.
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

    public static IndexIntentBuilder intentBuilder(Context context) {
        return new IndexIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recycleTop = ((RecyclerView) hasViews.internalFindViewById(R.id.exercise_recycle_top));
        multiStateList = ((MultiStateView) hasViews.internalFindViewById(R.id.exercise_multistate_list));
        refreshList = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.exercise_refresh_list));
        recyclerList = ((RecyclerView) hasViews.internalFindViewById(R.id.exercise_recycler_list));
        // initData runs only after all four fields are set, so it can use any of them.
        initData();
    }

    public static class IndexIntentBuilder
            extends ActivityIntentBuilder<IndexIntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IndexIntentBuilder(Context context) {
            super(context, ExerciseIndexActivity_.class);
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
