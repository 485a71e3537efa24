package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the chat demo UI's login screen: a plain screen showing its title.
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Chat login");
        TextView title = new TextView(this);
        title.setText("Chat login");
        setContentView(title);
    }
}
