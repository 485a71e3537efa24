package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the chat service SDK's client: in-memory accounts, the logged-in user, a chat manager.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final Map<String, String> accounts = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void createAccount(String username, String password) throws HyphenateException {
        if (TextUtils.isEmpty(username)) throw new HyphenateException(205, "illegal user name");
        synchronized (accounts) {
            if (accounts.containsKey(username)) throw new HyphenateException(203, "user already exist");
            accounts.put(username, password);
        }
    }

    /**
     * Calls back at once on the caller's thread from the in-memory map, unlike the SDK, which logs
     * in over the network and calls back on another thread.
     */
    public void login(String username, String password, EMCallBack callBack) {
        String stored;
        synchronized (accounts) {
            stored = accounts.get(username);
        }
        if (stored == null) {
            callBack.onError(204, "user not found");
        } else if (!stored.equals(password)) {
            callBack.onError(202, "invalid password");
        } else {
            currentUser = username;
            callBack.onSuccess();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        currentUser = null;
        if (callBack != null) callBack.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
