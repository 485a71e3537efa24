/*
 * Robolectric tests for FeatureFragment_, the menu that home.onItemClick(2, ...) puts into
 * R.id.container. openMenu signs in, switches tab and idles the main looper so the fragment is
 * attached before each test. row scrolls the recycler so a row's view holder is bound, and states
 * waits for the MultiStateView to reach a state. tap clicks a row and checks the started screen by
 * class name and, when asked, by the title of the opened activity. Tests check row dividers, the
 * chat row's unread count, empty, error and content states driven by stub account data, the cache
 * read by a new fragment, and where each of the 15 rows leads.
 */
package cn.alvarel.alvarel2cv3.fragment;

import static android.os.Looper.getMainLooper;
import static android.view.View.*;
import static cn.alvarel.alvarel2cv3.TestSupport.waitFor;
import static cn.alvarel.alvarel2cv3.widget.MultiStateView.ViewState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.K12Application;
import cn.alvarel.alvarel2cv3.TestSupport;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.PersonalModel;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeatureFragmentTest {
    private FeatureFragment_ menu;

    @Before
    public void openMenu() {
        var home = TestSupport.signIn();
        home.onItemClick(2, null);
        shadowOf(getMainLooper()).idle();
        menu = (FeatureFragment_) home.getFragmentManager().findFragmentById(R.id.container);
    }

    private View row(int position) {
        RecyclerView rows = menu.getView().findViewById(R.id.rlvXueYeMenu);
        // The adapter is set asynchronously after the menu loads, so rows can't be read before it
        // exists.
        waitFor("menu rows", () -> rows.getAdapter() != null);
        rows.scrollToPosition(position);
        // Idling lets the scroll lay out and bind the row; findViewHolderForAdapterPosition
        // returns null for rows not laid out.
        shadowOf(getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private MultiStateView states(MultiStateView.ViewState awaited) {
        MultiStateView states = menu.getView().findViewById(R.id.multiStateView);
        waitFor(awaited.name(), () -> states.getViewState() == awaited);
        return states;
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        // Allows reading and setting private fields of the fragment and the personal model.
        field.setAccessible(true);
        return field;
    }

    /** Taps a row that opens screen "Name" or "Name title". */
    private Intent tap(int position, String screen) throws Exception {
        row(position).performClick();
        Intent intent = shadowOf(menu.getActivity()).getNextStartedActivity();
        String name = intent.getComponent().getClassName();
        // Strips the package and a trailing Activity or Activity_ from the class name, so a class
        // ending in ExamIndexActivity_ becomes ExamIndex; if the expected text has a space, the
        // target is built and its title appended.
        assertEquals(screen, name.replaceAll(".*\\.|Activity_?$", "") + (screen.contains(" ")
                ? " " + Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get().getTitle() : ""));
        return intent;
    }

    @Test
    public void menuLoadsWithStatesCountAndCache() throws Exception {
        for (int i = 0; i < 15; i++) {
            // Only rows 0, 6, 9 and 13 show their divider.
            assertEquals(i == 0 || i == 6 || i == 9 || i == 13 ? VISIBLE : GONE, row(i).findViewById(R.id.divider).getVisibility());
        }
        var chat = EMClient.getInstance().chatManager();
        String child = K12Application.getInstance().getPersonalInfo().getDetails().getStudent_easemob_account();
        chat.deliverMessage(new EMMessage(child, "me", "hi"));
        // Row 12 shows the chat unread count, which becomes 1 after one message from the child's
        // chat account.
        waitFor("count on 43", () -> "1".contentEquals(((TextView) row(12).findViewById(R.id.unread_msg_number)).getText()));
        chat.markAllMessagesAsRead(child);

        var account = TestSupport.startServer().data.getAsJsonArray("accounts").get(0).getAsJsonObject();
        var personal = account.getAsJsonObject("personal");
        // The stub account data is shared across tests, so a copy is restored in finally whatever
        // the asserts do.
        var saved = personal.deepCopy();
        try {
            // Stage 9 makes the refreshed menu empty; setting class_id to 999 then makes the retry
            // from the empty view fail with the server's error toast.
            personal.addProperty("stage", 9);
            menu.refreshLayout.autoRefresh();
            View empty = states(EMPTY).getView(EMPTY);
            personal.getAsJsonObject("details").addProperty("class_id", 999);
            empty.performClick();
            states(ERROR);
            assertEquals("班级不存在: 999", ShadowToast.getTextOfLatestToast());
        } finally {
            account.add("personal", saved);
        }
        // With the account restored, tapping the error view reloads the menu into content.
        states(ERROR).getView(ERROR).performClick();
        states(CONTENT);

        // A new menu reads the cache back before its refresh.
        var next = FeatureFragment_.newInstance();
        menu.getFragmentManager().beginTransaction().replace(R.id.container, next).commitNow();
        // commitNow runs the new fragment's creation at once, so its private studies field can be
        // checked right away.
        assertNotNull(field(FeatureFragment.class, "studies").get(next));
    }

    @Test
    public void tapsOpenTheirScreens() throws Exception {
        // One entry per row in order, holding the screen name plus the expected title where one is
        // checked; row 8 opens WebView and row 12 the chat.
        String[] screens = ("ExerciseIndex 练习,KeTang 课堂,KeTangLianxi 课堂练习,DaoXue 导学,TaskList 作业,WrongCourseList 错题本,"
                + "ExamIndex 考试,ExamIndex 测验,WebView,ActiveList 活动,ActiveList 活动,WebView 通知公告,Chat,QingjiaIndex 请假,EvaluateList 评价").split(",");
        Intent[] opened = new Intent[15];
        for (int i = 0; i < 15; i++) {
            opened[i] = tap(i, screens[i]);
        }
        var child = K12Application.getInstance().getPersonalInfo().getDetails();
        // Row 8's URL carries the child's student id and name as query parameters.
        assertTrue(opened[8].getStringExtra("url").endsWith("?student_id=" + child.getStudent_id() + "&student_name=" + child.getName()));
        assertEquals(child.getStudent_easemob_account(), opened[12].getStringExtra("userId"));
        // With stage set to 1 by reflection, row 6 opens WebView instead of ExamIndex.
        field(PersonalModel.class, "stage").setInt(K12Application.getInstance().getPersonalInfo(), 1);
        tap(6, "WebView");
    }
}
