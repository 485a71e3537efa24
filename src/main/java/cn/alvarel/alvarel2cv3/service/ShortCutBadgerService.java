/*
 * Keeps an unread count in memory and mirrors it on the launcher icon through ShortcutBadger. It
 * hears MessageEvents on EventBus between onCreate and onDestroy and updates the badge on the main
 * thread.
 */
package cn.alvarel.alvarel2cv3.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.alvarel.alvarel2cv3.event.MessageEvent;
import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The launcher icon's badge: counts arriving letters (10004), cleared when they are read (10005).
 */
public class ShortCutBadgerService extends Service {
    /**
     * Lives only in this service instance, so it starts at 0 again whenever the service is
     * recreated.
     */
    private int count;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getCode() == 10004) {
            // Pre-increment, so the first letter shows 1 and the next shows 2.
            ShortcutBadger.applyCount(this, ++count);
        } else if (event.getCode() == 10005) {
            count = 0;
            ShortcutBadger.removeCount(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clears the badge as the service ends, so no number is left on the icon.
        ShortcutBadger.removeCount(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
