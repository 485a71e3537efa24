/*
 * Runs LoginOutActivity with view binding through a per-instance notifier. During onCreate this
 * activity registers as the notifier's listener, and setting the layout fires onViewChanged, which
 * wires the sign-out button to signOut(). The static builder starts this subclass: for a result
 * from an Activity, plainly from any other context.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import cn.alvarel.alvarel2cv3.huoerguosi.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds LoginOutActivity's sign-out button and gives it a typed intent builder.
 */
public final class LoginOutActivity_
        extends LoginOutActivity
        implements org.androidannotations.api.view.HasViews, OnViewChangedListener
{

    /**
     * Receives the registration made in injectExtras_ and fires onViewChanged each time
     * setContentView runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the listener registered in injectExtras_ lands on it; the
        // previous notifier returns once super.onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState);
        // The base onCreate marks the session invalid here, before the layout exists.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers the binding, so the button has no listener until this line
        // runs.
        setContentView(R.layout.activity_login_out);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type must match the view with that id.
        return ((T) findViewById(id));
    }

    private void injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after inflation, so each setContentView call wires the button again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginOutIntentBuilder intentBuilder(Context context) {
        return new LoginOutIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View signOutButton = hasViews.internalFindViewById(R.id.login_out_button);
        // A layout without the login_out_button id leaves nothing wired instead of failing.
        if (signOutButton != null) {
            signOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginOutActivity_.this.signOut();
                }
            });
        }
    }

    public static class LoginOutIntentBuilder
            extends ActivityIntentBuilder<LoginOutIntentBuilder> {

        public LoginOutIntentBuilder(Context context) {
            super(context, LoginOutActivity_.class);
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
