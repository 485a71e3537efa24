package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chat service SDK's chat manager: listeners and unread counts per conversation.
 */
public class EMChatManager {
    private final List<EMMessageListener> listeners = new ArrayList<>();
    private final Map<String, Integer> unread = new HashMap<>();

    public synchronized void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The service side hands a message in: counted unread, then told to the listeners. */
    public void deliverMessage(EMMessage message) {
        List<EMMessageListener> copy;
        synchronized (this) {
            unread.merge(message.getFrom(), 1, Integer::sum);
            copy = new ArrayList<>(listeners);
        }
        for (EMMessageListener l : copy) {
            l.onMessageReceived(Collections.singletonList(message));
        }
    }

    public synchronized int getUnreadCount(String conversationId) {
        Integer n = conversationId == null ? null : unread.get(conversationId);
        return n == null ? 0 : n;
    }

    public synchronized void markAllMessagesAsRead(String conversationId) {
        unread.remove(conversationId);
    }
}
