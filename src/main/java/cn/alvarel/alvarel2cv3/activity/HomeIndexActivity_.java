/*
 * Runs HomeIndexActivity with view binding driven by a per-instance notifier. This activity
 * registers as the notifier's listener during onCreate, and setContentView then fires
 * onViewChanged, which finds the bottom navigator and calls initViews. The static builder starts
 * this subclass: for a result when given an Activity, plainly otherwise.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.widget.BottomNavigatorView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the bottom navigator, runs initViews once the layout is set, and gives a typed intent builder.
 */
public final class HomeIndexActivity_
        extends HomeIndexActivity
        implements org.androidannotations.api.view.HasViews, OnViewChangedListener
{

    /**
     * Receives the registration made in injectExtras_ and fires onViewChanged on each
     * setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one so the registration in injectExtras_ lands on it;
        // the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // HomeIndexActivity.onCreate has built and restored the tabs by now, which initViews reads.
        setContentView(R.layout.index_main_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is inflated, so each setContentView call rebinds bottomNavigator
        // and runs initViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HomeIndexIntentBuilder intentBuilder(Context context) {
        return new HomeIndexIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bottomNavigator = ((BottomNavigatorView) hasViews.internalFindViewById(R.id.bottomNavigatorView));
        initViews();
    }

    public static class HomeIndexIntentBuilder
            extends ActivityIntentBuilder<HomeIndexIntentBuilder> {

        public HomeIndexIntentBuilder(Context context) {
            super(context, HomeIndexActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can start for a result; any other context starts the intent plainly
            // and the request code is not used.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
