/*
 * Marks the session invalid as soon as the screen is created, before its layout is set. Hands
 * itself to Utils.logout2 when its button is tapped.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.os.Bundle;

import cn.alvarel.alvarel2cv3.BaseActivity;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.receiver.SessionReceiver;
import cn.alvarel.alvarel2cv3.utils.Utils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * Opened on 403: tells that the session ended; its button signs out.
 */
@EActivity(R.layout.activity_login_out)
public class LoginOutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseActivity has registered this activity with AppManager.
        SessionReceiver.setSessionValid(false);
    }

    @Click(R.id.login_out_button)
    void signOut() {
        Utils.logout2(this);
    }
}
