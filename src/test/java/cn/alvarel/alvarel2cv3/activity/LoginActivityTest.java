package cn.alvarel.alvarel2cv3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import cn.alvarel.alvarel2cv3.K12Application;
import cn.alvarel.alvarel2cv3.TestSupport;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.receiver.SessionReceiver;
import cn.alvarel.alvarel2cv3.response.PersonalModel;
import cn.alvarel.alvarel2cv3.response.RelationModel;
import cn.alvarel.alvarel2cv3.response.User;
import cn.alvarel.alvarel2cv3.utils.CacheUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private LoginActivity_ submit(String phone, String password) {
        SessionReceiver.setSessionValid(false);
        LoginActivity_ login = TestSupport.launch();
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void signInStoresTheSessionAndOpensHome() {
        LoginActivity_ login = submit(TestSupport.PHONE, TestSupport.PASSWORD);
        Intent[] next = new Intent[1];
        TestSupport.waitFor("home screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(HomeIndexActivity_.class.getName(), next[0].getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        User user = (User) CacheUtils.get(app, "Login_Info");
        assertEquals("http://127.0.0.1:8060/file/", user.getFile());
        RelationModel.ListEntity relation = (RelationModel.ListEntity) CacheUtils.get(app, "Relation");
        assertEquals("s1", relation.getSchool_code());
        assertFalse(relation.getSchool_token().isEmpty());
        assertEquals(relation.getSchool_token(), ((List<RelationModel.ListEntity>) CacheUtils.get(app, "RelationList")).get(0).getSchool_token());
        PersonalModel personal = (PersonalModel) CacheUtils.get(app, "Person_Info");
        assertEquals("http://127.0.0.1:8060/im/", personal.getIm_url());
        assertEquals("ws://127.0.0.1:8061", personal.getIm_server());
        assertEquals(101, personal.getDetails().getClass_id());
        assertEquals("s1", personal.getSchool_code());
        assertNotNull(K12Application.getInstance().getUser());
        assertEquals(101, K12Application.getInstance().getPersonalInfo().getDetails().getClass_id());
        assertTrue(SessionReceiver.isSessionValid());
        // The token just issued signs the session in at the server.
        assertNotNull(TestSupport.startServer().sessions.get(relation.getSchool_token()));
    }

    @Test
    public void refusedPasswordShowsTheServerMessage() {
        LoginActivity_ login = submit(TestSupport.PHONE, "wrong");
        TestSupport.waitFor("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(CacheUtils.get(app, "Login_Info"));
        assertFalse(SessionReceiver.isSessionValid());
    }

    @Test
    public void badPhoneIsToldAndNotSent() {
        LoginActivity_ login = submit("12345678901", TestSupport.PASSWORD);
        // Told at once, without a request: no loading dialog ever shown.
        assertEquals(login.getString(R.string.login_phone_invalid), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
