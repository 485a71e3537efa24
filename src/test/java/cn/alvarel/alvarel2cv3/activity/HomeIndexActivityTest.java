/*
 * Robolectric tests for HomeIndexActivity, run against the stub SchoolServer and signed in through
 * TestSupport. Tests edit the shared server data in place, so the home and accounts sections are
 * reset from the stub JSON before and after each test. Every home made through home() is recorded
 * so release() can unregister it and close the web socket. Helpers read the bottom navigator,
 * whose items hold a selectable icon at child 0 and a badge at child 1, and tabs are fragments
 * tagged tab_<index>. Tests cover tab restoration, chat account binding, locally stored teachers
 * and messages, unread badges, session ends, double back exit and the storage permission warning.
 */
package cn.alvarel.alvarel2cv3.activity;

import static cn.alvarel.alvarel2cv3.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Bundle;
import android.view.*;
import cn.alvarel.alvarel2cv3.event.MessageEvent;
import cn.alvarel.alvarel2cv3.greenDao.*;
import cn.alvarel.alvarel2cv3.greenDao.update.SQLiteUpdateHelper;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.receiver.SessionReceiver;
import cn.alvarel.alvarel2cv3.service.WebSocketService;
import cn.alvarel.stub.server.SchoolServer;
import com.google.gson.*;
import com.hyphenate.chat.*;
import com.hyphenate.chatuidemo.DemoHelper;
import java.util.*;
import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HomeIndexActivityTest {
    private final List<HomeIndexActivity> homes = new ArrayList<>();

    @Before
    @After
    public void resetData() throws Exception {
        // Parses a fresh copy of the stub data and puts only its home and accounts sections back
        // into the running server.
        var fresh = new SchoolServer("stubs/school-data.json").data;
        startServer().data.add("home", fresh.get("home"));
        startServer().data.add("accounts", fresh.get("accounts"));
    }

    @After
    public void release() {
        for (var h : homes) {
            EventBus.getDefault().unregister(h);
            // EventBus and the chat manager are process-wide, so each home's registrations are
            // removed here before the next test builds new ones.
            EMClient.getInstance().chatManager().removeMessageListener(h.messageListener);
            h.finish();
        }
        WebSocketService.closeConnection(true);
    }

    private HomeIndexActivity home() {
        var h = signIn();
        homes.add(h);
        return h;
    }

    private static ViewGroup item(HomeIndexActivity h, int i) {
        return (ViewGroup) h.bottomNavigator.getChildAt(i);
    }

    private static boolean badge(HomeIndexActivity h, int i) {
        // Child 1 of a navigator item is its unread badge; isShown is true only if the badge and
        // all its ancestors are visible.
        return item(h, i).getChildAt(1).isShown();
    }

    private static boolean shown(HomeIndexActivity h, int i) {
        var f = h.getFragmentManager().findFragmentByTag("tab_" + i);
        return f != null && f.isVisible();
    }

    private static DaoSession db() {
        // Opens the app's database through SQLiteUpdateHelper so the counts read here are the rows
        // the activity stored.
        return new DaoMaster(new SQLiteUpdateHelper(RuntimeEnvironment.getApplication(), "alvarel_2cs1_7_9", null).getWritableDatabase()).newSession();
    }

    private static Intent opened(Activity from, Class<?> to) {
        var next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void tabsSurviveRecreation() {
        var h = home();
        item(h, 3).performClick();
        waitFor("tab 3", () -> shown(h, 3));
        var state = new Bundle();
        h.onSaveInstanceState(state);
        // Feeding the saved bundle to a new activity built from the same intent mimics recreation;
        // the wait below is needed because the restored tab appears asynchronously.
        var again = buildActivity(HomeIndexActivity_.class, h.getIntent()).setup(state).get();
        homes.add(again);
        waitFor("restored", () -> shown(again, 3) && !shown(again, 0));
        // Child 0 of the item is its icon, which must be marked selected for the restored tab.
        assertTrue(item(again, 3).getChildAt(0).isSelected());
    }

    @Test
    public void chatAccountIsBoundAndLoggedIn() {
        var account = startServer().data.getAsJsonArray("accounts").get(0).getAsJsonObject();
        // The loop runs twice with chat_username removed each time, so binding is done again for
        // the same account, and the toast asserted after the loop is expected from that repeat.
        for (int i = 0; i < 2; i++) {
            EMClient.getInstance().logout(true, null);
            account.remove("chat_username");
            home();
            waitFor("login", () -> "parent_7".equals(EMClient.getInstance().getCurrentUser()));
            // Home writes the bound chat name back into the account's chat_username on the stub
            // server.
            assertEquals("parent_7", account.get("chat_username").getAsString());
        }
        assertTrue(ShadowToast.showedToast("用户已存在！"));
        assertEquals("爸爸", DemoHelper.getInstance().getUserProfileManager().getCurrentUserInfo().getNickname());
        assertEquals("李小明", DemoHelper.getInstance().getUserInfo("student_9").getNickname());
    }

    @Test
    public void unknownIdentityOpensHome() {
        var personal = startServer().data.getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonObject("personal");
        // With identity set to 4, sign-in still reaches home but the current chat profile gets no
        // nickname.
        personal.getAsJsonObject("details").addProperty("identity", 4);
        home();
        assertNull(DemoHelper.getInstance().getUserProfileManager().getCurrentUserInfo().getNickname());
    }

    @Test
    public void teachersAndLetters() throws Exception {
        var h = home();
        // Waits for both the letters badge and the two stored teachers, as they arrive separately.
        waitFor("letters", () -> badge(h, 1) && db().getTeacherDao().count() == 2);
        assertEquals("班主任 语文 ", db().getTeacherDao().loadAll().get(0).getIdentity());
        var stored = db().getMessageDao().loadAll();
        var rows = "";
        for (var m : stored) {
            rows += m.getMsgid() + ":" + m.getIsRead() + ":" + m.getRecid() + " ";
            m.setIsRead(1);
        }
        // Rows appear in load order as msgid:isRead:recid; they are all marked read and written
        // back so the next home starts without unread letters.
        assertEquals("m101:0:9 m104:0:502 m102:0:9 m103:1:9 ", rows);
        db().getMessageDao().updateInTx(stored);
        // resetData restores only the server data, so the messages just marked read stay in the
        // local database.
        resetData();
        var data = startServer().data.getAsJsonObject("home");
        // Adds one offline message m105 and one socket entry to the server data for the second
        // home to fetch.
        data.getAsJsonArray("offline").add(JsonParser.parseString("{recid:9,uid:7,record:[{msgid:m105,created:1}]}"));
        data.getAsJsonArray("socket").add("x");
        var again = home();
        // Four stored messages plus m105 make five.
        waitFor("m105", () -> db().getMessageDao().count() == 5);
        assertFalse(badge(again, 1));
        var task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(again, HomeIndexActivity_.class);
        // Reports the home as the top activity of the task before the web socket service is
        // started by hand with the home's static intent.
        shadowOf(again.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        buildService(WebSocketService.class, HomeIndexActivity.webSocketIntent).create().startCommand(0, 1);
        waitFor("socket", () -> badge(again, 1));
        // Posting event code 10005 clears the letters badge.
        EventBus.getDefault().post(new MessageEvent(10005));
        assertFalse(badge(again, 1));
    }

    @Test
    public void noImConfigHidesLettersAndSocket() {
        var personal = startServer().data.getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonObject("personal");
        // Empty im_url and im_server hide the letters tab and start no WebSocketService, while
        // teachers still load.
        personal.addProperty("im_url", "");
        personal.addProperty("im_server", "");
        var h = home();
        waitFor("teachers", () -> db().getTeacherDao().count() == 2);
        assertEquals(View.GONE, item(h, 1).getVisibility());
        assertFalse(shadowOf(h).getAllStartedServices().toString().contains("WebSocketService"));
    }

    @Test
    public void chatMessageBadge() {
        var h = home();
        var chat = EMClient.getInstance().chatManager();
        chat.deliverMessage(new EMMessage("student_9", "parent_7", "hi"));
        waitFor("badge", () -> badge(h, 2));
        chat.markAllMessagesAsRead("student_9");
        // After the conversation is marked read, refreshUnreadCounts recounts so the chat badge
        // can disappear.
        h.refreshUnreadCounts();
        waitFor("read", () -> !badge(h, 2));
    }

    @Test
    public void sessionEndsLeadToSignIn() {
        var h = home();
        // A conflict=true intent shows the dialog; confirming it opens LoginActivity_ once the
        // main looper has run.
        h.onNewIntent(new Intent().putExtra("conflict", true));
        var dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("同一账号已在其他设备登录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        opened(h, LoginActivity_.class);
        // Posting the integer 403 opens LoginOutActivity_ and leaves the session invalid; its
        // button then opens the login screen.
        EventBus.getDefault().post(403);
        var out = buildActivity(LoginOutActivity_.class, opened(h, LoginOutActivity_.class)).setup().get();
        assertFalse(SessionReceiver.isSessionValid());
        out.findViewById(R.id.login_out_button).performClick();
        opened(out, LoginActivity_.class);
    }

    @Test
    public void backTwiceExits() {
        var h = home();
        h.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(h.isFinishing());
        h.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(h.isFinishing());
    }

    @Test
    public void deniedStorageWarns() {
        var h = home();
        assertEquals(104, shadowOf(h).getLastRequestedPermission().requestCode);
        // Code 104 is the request the home made at start, and -1 is
        // PackageManager.PERMISSION_DENIED.
        h.onRequestPermissionsResult(104, new String[1], new int[]{-1});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("权限被禁止"));
    }
}
