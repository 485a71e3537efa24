package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;

/**
 * Stand-in for the chat demo UI's chat screen: shows the other account and marks the conversation read.
 */
public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra("userId");
        setTitle(userId);
        TextView title = new TextView(this);
        title.setText(userId);
        setContentView(title);
        EMClient.getInstance().chatManager().markAllMessagesAsRead(userId);
    }
}
