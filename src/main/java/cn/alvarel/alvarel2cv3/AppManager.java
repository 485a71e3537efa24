/*
 * Keeps one eagerly built, app-wide instance that lists the open activities in the order they
 * registered. isActivityRunning looks an activity up by class name, and exitAll finishes them all
 * and stops any service whose intent was passed in through setServiceIntent.
 */
package cn.alvarel.alvarel2cv3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities, so that the app can close them all at once.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private static Intent serviceIntent;
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public static void setServiceIntent(Intent intent) {
        serviceIntent = intent;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Matches the exact runtime class name. For a screen opened as LoginActivity_, only that
     * subclass's name matches, not LoginActivity's.
     */
    public boolean isActivityRunning(String className) {
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public void finishAllActivity(Context context) {
        // Loops over a copy so that removals from activities during the loop cannot disturb it;
        // clearing afterwards empties the list at once.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Closes every activity and stops the service that was handed in.
     */
    public void exitAll(Context context) {
        finishAllActivity(context);
        // With no intent set, only the activities are finished.
        if (serviceIntent != null) {
            context.stopService(serviceIntent);
        }
    }
}
