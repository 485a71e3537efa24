package cn.alvarel.alvarel2cv3.activity;

import static cn.alvarel.alvarel2cv3.TestSupport.signIn;
import static cn.alvarel.alvarel2cv3.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.TestSupport;
import cn.alvarel.alvarel2cv3.event.MessageEvent;
import cn.alvarel.alvarel2cv3.greenDao.DaoMaster;
import cn.alvarel.alvarel2cv3.greenDao.DaoSession;
import cn.alvarel.alvarel2cv3.greenDao.ormModel.Message;
import cn.alvarel.alvarel2cv3.greenDao.ormModel.Teacher;
import cn.alvarel.alvarel2cv3.greenDao.update.SQLiteUpdateHelper;
import cn.alvarel.alvarel2cv3.receiver.SessionReceiver;
import cn.alvarel.alvarel2cv3.service.WebSocketService;
import cn.alvarel.stub.server.SchoolServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.ui.ChatActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeIndexActivityTest {
    private final List<HomeIndexActivity> homes = new ArrayList<>();

    @Before
    public void resetData() throws Exception {
        JsonObject file = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/school-data.json")), "UTF-8")).getAsJsonObject();
        SchoolServer server = TestSupport.startServer();
        synchronized (server.data) {
            server.data.add("home", file.get("home"));
        }
    }

    @After
    public void release() {
        for (HomeIndexActivity home : homes) {
            EventBus.getDefault().unregister(home);
            EMClient.getInstance().chatManager().removeMessageListener(home.messageListener);
        }
        WebSocketService.closeConnection(true);
    }

    private HomeIndexActivity home() {
        HomeIndexActivity home = signIn();
        homes.add(home);
        return home;
    }

    private HomeIndexActivity another(HomeIndexActivity home, android.os.Bundle state) {
        org.robolectric.android.controller.ActivityController<HomeIndexActivity_> c = Robolectric.buildActivity(HomeIndexActivity_.class, home.getIntent());
        HomeIndexActivity next = (state == null ? c.setup() : c.setup(state)).get();
        homes.add(next);
        return next;
    }

    private static View item(HomeIndexActivity home, int i) {
        return ((ViewGroup) home.bottomNavigator).getChildAt(i);
    }

    private static boolean badge(HomeIndexActivity home, int i) {
        return ((ViewGroup) item(home, i)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private static boolean shown(HomeIndexActivity home, int i) {
        android.app.Fragment f = home.getFragmentManager().findFragmentByTag("tab_" + i);
        return f != null && f.isVisible();
    }

    private static DaoSession db() {
        return new DaoMaster(new SQLiteUpdateHelper(RuntimeEnvironment.getApplication(), "alvarel_2cs1_7_9", null)
                .getWritableDatabase()).newSession();
    }

    @Test
    public void tabsSwitchByTheBottomBarAndSurviveRecreation() {
        HomeIndexActivity home = home();
        assertTrue(shown(home, 0));
        assertEquals(View.VISIBLE, item(home, 1).getVisibility());
        item(home, 3).performClick();
        waitFor("tab 3", () -> shown(home, 3));
        assertTrue(home.getFragmentManager().findFragmentByTag("tab_0").isHidden());
        assertTrue(((ViewGroup) item(home, 3)).getChildAt(0).isSelected());
        android.os.Bundle state = new android.os.Bundle();
        home.onSaveInstanceState(state);
        HomeIndexActivity again = another(home, state);
        waitFor("restored tab 3", () -> shown(again, 3));
        assertTrue(((ViewGroup) item(again, 3)).getChildAt(0).isSelected());
        assertFalse(shown(again, 0));
    }

    @Test
    public void chatAccountIsCreatedBoundAndLoggedInAndAnExistingOneStillBinds() {
        EMClient.getInstance().logout(true, null);
        home();
        JsonObject account = TestSupport.startServer().sessions.values().iterator().next();
        waitFor("chat login", () -> "parent_7".equals(EMClient.getInstance().getCurrentUser()));
        assertEquals("parent_7", account.get("chat_username").getAsString());
        assertEquals("李小明", DemoHelper.getInstance().getUserInfo("student_9").getNickname());
        assertEquals("爸爸", DemoHelper.getInstance().getUserProfileManager().getCurrentUserInfo().getNickname());
        // The account exists now: 203 is told and the account is bound and logged in all the same.
        EMClient.getInstance().logout(true, null);
        account.remove("chat_username");
        home();
        waitFor("chat login again", () -> "parent_7".equals(EMClient.getInstance().getCurrentUser()));
        assertTrue(account.has("chat_username"));
        assertTrue(ShadowToast.showedToast("用户已存在！"));
    }

    @Test
    public void teachersOfTheClassAreStored() {
        home();
        waitFor("teachers", () -> db().getTeacherDao().count() == 2);
        List<Teacher> teachers = db().getTeacherDao().loadAll();
        assertEquals("王老师", teachers.get(0).getName());
        assertEquals("班主任 语文 ", teachers.get(0).getIdentity());
        assertEquals(502, teachers.get(1).getUserid());
    }

    @Test
    public void offlineLettersAreStoredOnceInDateOrderAndTheBadgeFollowsUnread() throws Exception {
        HomeIndexActivity home = home();
        assertEquals(WebSocketService.class.getName(), HomeIndexActivity.webSocketIntent.getComponent().getClassName());
        waitFor("tab 1 badge", () -> badge(home, 1));
        List<Message> stored = db().getMessageDao().loadAll();
        List<String> order = new ArrayList<>();
        for (Message m : stored) order.add(m.getMsgid() + ":" + m.getIsRead());
        assertEquals("[m101:0, m104:0, m102:0, m103:1]", order.toString());
        assertTrue(stored.get(1).getFromMe());
        assertEquals("502", stored.get(1).getRecid());
        assertEquals("9", stored.get(0).getRecid());
        for (Message m : stored) m.setIsRead(1);
        db().getMessageDao().updateInTx(stored);
        // The server hands the same letters again with a new one: only the new one is stored.
        JsonObject extra = JsonParser.parseString("{\"recid\":9,\"uid\":7,\"sendid\":502,\"sendtype\":1,\"sid\":0,\"tid\":502,"
                + "\"ptype\":1,\"record\":[{\"type\":1,\"msgid\":\"m105\",\"data\":\"x\",\"created\":\"1700000400\"}]}").getAsJsonObject();
        resetData();
        synchronized (TestSupport.startServer().data) {
            TestSupport.startServer().data.getAsJsonObject("home").getAsJsonArray("offline").add(extra);
        }
        HomeIndexActivity again = another(home, null);
        waitFor("m105", () -> db().getMessageDao().count() == 5);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(badge(again, 1));
        assertEquals("9", db().getMessageDao().loadAll().get(4).getRecid());
    }

    @Test
    public void aSocketLetterShowsTheTabOneBadgeAnd10005ClearsIt() throws Exception {
        HomeIndexActivity home = home();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(home, HomeIndexActivity_.class);
        shadowOf((ActivityManager) home.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        waitFor("offline letters", () -> badge(home, 1));
        EventBus.getDefault().post(new MessageEvent(10005));
        assertFalse(badge(home, 1));
        Robolectric.buildService(WebSocketService.class, HomeIndexActivity.webSocketIntent).create().startCommand(0, 1);
        new OkHttpClient().newCall(new Request.Builder().url(SchoolServer.BASE + "im/send")
                .post(new FormBody.Builder().add("recid", "9").add("data", "放学后留下").build()).build()).execute().close();
        waitFor("socket letter badge", () -> badge(home, 1));
        EventBus.getDefault().post(new MessageEvent(10005));
        assertFalse(badge(home, 1));
    }

    @Test
    public void aChatMessageShowsTheTabTwoBadgeUntilRead() {
        HomeIndexActivity home = home();
        assertFalse(badge(home, 2));
        EMClient.getInstance().chatManager().deliverMessage(new EMMessage("student_9", "parent_7", "妈妈我到学校了"));
        waitFor("tab 2 badge", () -> badge(home, 2));
        Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "student_9")).setup();
        home.refreshUnreadCounts();
        waitFor("tab 2 badge off", () -> !badge(home, 2));
    }

    @Test
    public void integer403OpensTheSessionEndedScreenWhoseButtonSignsOut() {
        HomeIndexActivity home = home();
        EventBus.getDefault().post(403);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginOutActivity_.class.getName(), next.getComponent().getClassName());
        LoginOutActivity_ out = Robolectric.buildActivity(LoginOutActivity_.class, next).setup().get();
        assertFalse(SessionReceiver.isSessionValid());
        out.findViewById(cn.alvarel.alvarel2cv3.huoerguosi.R.id.login_out_button).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aConflictShowsTheLogoutDialogAndOkLeadsToSignIn() {
        HomeIndexActivity home = home();
        home.onNewIntent(new Intent().putExtra("conflict", true));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("同一账号已在其他设备登录", shadowOf(dialog).getMessage().toString());
        assertNull(EMClient.getInstance().getCurrentUser());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        HomeIndexActivity home = home();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aDeniedStoragePermissionWarns() {
        HomeIndexActivity home = home();
        assertEquals(104, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(104, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("权限被禁止"));
    }
}
