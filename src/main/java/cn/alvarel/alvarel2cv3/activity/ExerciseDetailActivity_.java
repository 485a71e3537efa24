/*
 * Adds view binding to ExerciseDetailActivity: once a layout is set, it finds the state view, tab
 * strip and pager, then runs the @AfterViews method initData. onCreate makes this activity's
 * OnViewChangedNotifier current, registers the activity as its listener, runs the parent onCreate,
 * restores the previous notifier and sets the layout. Each setContentView overload fires the
 * notifier. DetailIntentBuilder launches this subclass, because launching the parent directly
 * would leave the views unbound.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;
import cn.alvarel.alvarel2cv3.widget.SlideTripTabLayout;
import cn.alvarel.alvarel2cv3.widget.WithOutScrollViewPager;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExerciseDetailActivity_
        extends ExerciseDetailActivity
        implements org.androidannotations.api.view.HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectExtras_ registers on whichever notifier is current, so this swap must precede it;
        // putting the returned notifier back afterwards leaves the static state as before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the restore; it still reaches onViewChanged because the overrides notify the
        // onViewChangedNotifier_ field directly.
        setContentView(R.layout.activity_chengzhang_index);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of the wrong type fails at the explicit casts in onViewChanged.
        return ((T) findViewById(id));
    }

    private void injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call, not just the first, rebinds the three views and reruns initData, which
        // fetches the exercise again.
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

    public static DetailIntentBuilder intentBuilder(Context context) {
        return new DetailIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        multiStateView = ((MultiStateView) hasViews.internalFindViewById(R.id.multiStateView));
        tabLayout = ((SlideTripTabLayout) hasViews.internalFindViewById(R.id.tabStrip));
        viewPager = ((WithOutScrollViewPager) hasViews.internalFindViewById(R.id.withOutViewPager));
        // All three fields are assigned before initData, which uses multiStateView, tabLayout and
        // viewPager once the response arrives.
        initData();
    }

    public static class DetailIntentBuilder
            extends ActivityIntentBuilder<DetailIntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public DetailIntentBuilder(Context context) {
            super(context, ExerciseDetailActivity_.class);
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
