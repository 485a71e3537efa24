/*
 * Wires PhotoPagerActivity before its set-up code runs: onCreate applies the layout, looks up the
 * pager in it and only then calls initViews. Callers open the screen through intentBuilder, whose
 * startForResult chooses between a launch that returns a result and a plain start depending on the
 * context it was built with.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import cn.alvarel.alvarel2cv3.huoerguosi.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Sets PhotoPagerActivity's layout, binds its pager, runs its initViews and gives it a typed intent builder.
 */
public final class PhotoPagerActivity_ extends PhotoPagerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pager);
        // Must come after setContentView, since the pager is found in that layout and initViews
        // dereferences it straight away.
        photoPager = findViewById(R.id.photo_pager);
        initViews();
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            // Targets this subclass, not PhotoPagerActivity, so the launched screen runs the
            // wiring in onCreate above.
            super(context, PhotoPagerActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                // A context that is not an Activity cannot receive a result, so requestCode is not
                // used and the screen is simply started.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
