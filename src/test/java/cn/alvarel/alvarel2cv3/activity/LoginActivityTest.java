/*
 * Robolectric tests for LoginActivity_ against the stub server. submit marks the session invalid,
 * launches the login screen, fills the phone and password fields and taps login. A valid login
 * must open the home screen, finish the login screen and cache the user, relation, relation list
 * and personal info through CacheUtils. It must also register the school token as a server session
 * and mark the session valid. Other tests check that home data is fetched and cached after signIn,
 * that a malformed phone is refused without a request, and that a wrong password is refused by the
 * server with nothing cached.
 */
package cn.alvarel.alvarel2cv3.activity;

import static cn.alvarel.alvarel2cv3.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import cn.alvarel.alvarel2cv3.K12Application;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.receiver.SessionReceiver;
import cn.alvarel.alvarel2cv3.response.*;
import cn.alvarel.alvarel2cv3.utils.CacheUtils;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    private LoginActivity_ submit(String phone, String password) {
        // Resetting the flag makes each attempt start signed out, so isSessionValid afterwards
        // reflects this login alone.
        SessionReceiver.setSessionValid(false);
        var login = launch();
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void signInStoresTheSessionAndOpensHome() {
        var login = submit(PHONE, PASSWORD);
        // A one-element array lets the polling lambda keep the intent it finds.
        Intent[] next = new Intent[1];
        waitFor("home", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(HomeIndexActivity_.class.getName(), next[0].getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The file base URL cached with the user points at the stub server on port 8060.
        assertEquals("http://127.0.0.1:8060/file/", ((User) CacheUtils.get(app, "Login_Info")).getFile());
        var token = ((RelationModel.ListEntity) CacheUtils.get(app, "Relation")).getSchool_token();
        // The cached school token must be a live session on the stub server.
        assertNotNull(startServer().sessions.get(token));
        // The first entry of the cached relation list carries the same token as the chosen
        // relation.
        assertEquals(token, ((List<RelationModel.ListEntity>) CacheUtils.get(app, "RelationList")).get(0).getSchool_token());
        assertEquals("ws://127.0.0.1:8061", ((PersonalModel) CacheUtils.get(app, "Person_Info")).getIm_server());
        assertTrue(SessionReceiver.isSessionValid());
    }

    @Test
    public void homeDataIsFetchedCachedAndKept() {
        signIn();
        waitFor("student", () -> K12Application.getInstance().getStudentInfo() != null);
        assertNotNull(CacheUtils.get(app, "Student_Info"));
        // These sizes are the counts this test expects from the cached school info and course
        // info.
        assertEquals(4, ((SchoolInfoModel) CacheUtils.get(app, "School_Info")).getActivity_category().size());
        assertEquals(4, ((CourseModel) CacheUtils.get(app, "Course_Info")).getList().size());
    }

    @Test
    public void badPhoneOrWrongPasswordIsTold() {
        var login = submit("12345678901", PASSWORD);
        // Told at once, without a request.
        assertEquals(login.getString(R.string.login_phone_invalid), ShadowToast.getTextOfLatestToast());
        // No dialog was shown, which confirms the check happened before any request.
        assertNull(ShadowDialog.getLatestDialog());
        login = submit(PHONE, "wrong");
        waitFor("refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog shown during the request is dismissed once the refusal arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A refused login must leave no Login_Info in the cache.
        assertNull(CacheUtils.get(app, "Login_Info"));
        assertFalse(SessionReceiver.isSessionValid());
    }
}
