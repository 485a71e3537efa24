/*
 * Companion subclass for the leave request screen: onCreate applies the menu-screen layout before
 * calling initViews, and callers open the screen through intentBuilder.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.alvarel.alvarel2cv3.huoerguosi.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Sets QingjiaIndexActivity's layout, runs its initViews and gives it a typed intent builder.
 */
public final class QingjiaIndexActivity_ extends QingjiaIndexActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews, which sets the toolbar title.
        setContentView(R.layout.activity_menu_screen);
        initViews();
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            // Names this subclass, so the launched activity gets the set-up done in onCreate.
            super(context, QingjiaIndexActivity_.class);
        }

        /**
         * Unlike PhotoPagerActivity_'s builder, this one casts the context to Activity without
         * checking, so building it from any other context makes this call throw
         * ClassCastException.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            return new PostActivityStarter(context);
        }
    }
}
