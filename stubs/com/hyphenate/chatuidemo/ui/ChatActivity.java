package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * Stand-in for the chat demo UI's chat screen: shows the other account's nickname and marks the conversation read.
 */
public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra("userId");
        EaseUser user = DemoHelper.getInstance().getUserInfo(userId);
        String name = user == null ? userId : user.getNickname();
        setTitle(name);
        TextView title = new TextView(this);
        title.setText(name);
        setContentView(title);
        EMClient.getInstance().chatManager().markAllMessagesAsRead(userId);
    }
}
