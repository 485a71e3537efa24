package com.hyphenate.chatuidemo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;

import cn.alvarel.alvarel2cv3.K12Application;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the chat demo UI's helper: user profiles, new-message notifier and unread counts.
 */
public class DemoHelper {
    private static final DemoHelper INSTANCE = new DemoHelper();
    private final Map<String, EaseUser> users = new HashMap<>();
    private final UserProfileManager profileManager = new UserProfileManager();
    private final Notifier notifier = new Notifier();
    private String currentUserName;

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    public static int getUnreadMsgCountTotal(String account) {
        return EMClient.getInstance().chatManager().getUnreadCount(account);
    }

    public void setCurrentUserName(String username) {
        currentUserName = username;
    }

    public synchronized void setChildUserInfo(String account, String name, String avatarUrl, Drawable drawable) {
        EaseUser user = new EaseUser(account);
        user.setNickname(name);
        user.setAvatar(avatarUrl);
        user.setDrawable(drawable);
        users.put(account, user);
    }

    public synchronized EaseUser getUserInfo(String account) {
        return users.get(account);
    }

    public UserProfileManager getUserProfileManager() {
        return profileManager;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callBack) {
        currentUserName = null;
        profileManager.current = null;
        EMClient.getInstance().logout(unbindDeviceToken, callBack);
    }

    public class UserProfileManager {
        private EaseUser current;

        public synchronized EaseUser getCurrentUserInfo() {
            if (current == null) {
                current = new EaseUser(currentUserName != null ? currentUserName : EMClient.getInstance().getCurrentUser());
            }
            return current;
        }
    }

    public static class Notifier {
        /**
         * Only vibrates for 200 ms, skipping messages from the logged-in user; the demo's notifier
         * also plays a ringtone.
         */
        public void vibrateAndPlayTone(EMMessage message) {
            Context context = K12Application.appContext;
            if (context == null || message.getFrom().equals(EMClient.getInstance().getCurrentUser())) return;
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(200);
        }
    }
}
