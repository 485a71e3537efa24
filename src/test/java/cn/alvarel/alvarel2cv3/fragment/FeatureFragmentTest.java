package cn.alvarel.alvarel2cv3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.K12Application;
import cn.alvarel.alvarel2cv3.TestSupport;
import cn.alvarel.alvarel2cv3.activity.HomeIndexActivity_;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.FeatureMenuModel;
import cn.alvarel.alvarel2cv3.response.PersonalModel;
import cn.alvarel.alvarel2cv3.utils.CacheUtils;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeatureFragmentTest {
    private HomeIndexActivity_ home;

    /** Signs in, opens the menu tab and lets its automatic refresh run. */
    private FeatureFragment_ openMenu() {
        home = TestSupport.signIn();
        home.onItemClick(2, null);
        shadowOf(Looper.getMainLooper()).idle();
        FeatureFragment_ menu = (FeatureFragment_) home.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FeatureFragment_).findFirst().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestSupport.waitFor("menu rows", () -> rows(menu).getAdapter() != null);
        return menu;
    }

    private static RecyclerView rows(FeatureFragment_ menu) {
        return menu.getView().findViewById(R.id.rlvXueYeMenu);
    }

    private static View row(FeatureFragment_ menu, int position) {
        rows(menu).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows(menu).findViewHolderForAdapterPosition(position).itemView;
    }

    private static MultiStateView states(FeatureFragment_ menu) {
        return menu.getView().findViewById(R.id.multiStateView);
    }

    @Test
    public void menuLoadsInGroupsWithChatCountAndIsCached() throws Exception {
        FeatureFragment_ menu = openMenu();
        assertEquals(MultiStateView.ViewState.CONTENT, states(menu).getViewState());
        assertEquals("学业", ((TextView) menu.getView().findViewById(R.id.title)).getText().toString());
        assertEquals(15, rows(menu).getAdapter().getItemCount());
        int[] headers = {0, 6, 9, 13};
        for (int i = 0, h = 0; i < 15; i++) {
            boolean header = h < headers.length && headers[h] == i;
            h += header ? 1 : 0;
            assertEquals("divider of row " + i, header ? View.VISIBLE : View.GONE, row(menu, i).findViewById(R.id.divider).getVisibility());
        }
        assertEquals("练习", ((TextView) row(menu, 0).findViewById(R.id.menu_name)).getText().toString());
        assertEquals("练", ((TextView) row(menu, 0).findViewById(R.id.menu_icon)).getText().toString());

        String child = K12Application.getInstance().getPersonalInfo().getDetails().getStudent_easemob_account();
        EMClient.getInstance().chatManager().deliverMessage(new EMMessage(child, "me", "hi"));
        EMClient.getInstance().chatManager().deliverMessage(new EMMessage(child, "me", "hi"));
        TestSupport.waitFor("count on 43", () -> ((TextView) row(menu, 12).findViewById(R.id.unread_msg_number)).getText().toString().equals("2"));
        assertEquals(View.VISIBLE, row(menu, 12).findViewById(R.id.unread_msg_number).getVisibility());
        assertEquals(View.INVISIBLE, row(menu, 11).findViewById(R.id.unread_msg_number).getVisibility());
        EMClient.getInstance().chatManager().markAllMessagesAsRead(child);

        FeatureMenuModel.StudiesBean cached = (FeatureMenuModel.StudiesBean) CacheUtils.get(home, "feature_index_v5");
        assertEquals(3, cached.getCourse().size());
        // The next start reads the cached studies back before its own refresh has run.
        FeatureFragment_ next = FeatureFragment_.newInstance();
        home.getFragmentManager().beginTransaction().replace(R.id.container, next).commitNow();
        Field studies = FeatureFragment.class.getDeclaredField("studies");
        studies.setAccessible(true);
        assertEquals("语文", ((FeatureMenuModel.StudiesBean) studies.get(next)).getCourse().get(0).getCourse_name());
    }

    @Test
    public void emptyAndFailedAnswersShowTheirStatesAndRetryOnTap() {
        FeatureFragment_ menu = openMenu();
        JsonObject personal = account().getAsJsonObject("personal");
        JsonObject details = personal.getAsJsonObject("details");
        String stage = personal.get("stage").getAsString();
        String classId = details.get("class_id").getAsString();
        try {
            personal.addProperty("stage", 9);
            menu.refreshLayout.a();
            TestSupport.waitFor("empty state", () -> states(menu).getViewState() == MultiStateView.ViewState.EMPTY);
            assertEquals(View.VISIBLE, states(menu).getView(MultiStateView.ViewState.EMPTY).getVisibility());
            assertEquals(View.GONE, rows(menu).getVisibility());

            personal.addProperty("stage", Integer.parseInt(stage));
            details.addProperty("class_id", 999);
            states(menu).getView(MultiStateView.ViewState.EMPTY).performClick();
            TestSupport.waitFor("error state", () -> states(menu).getViewState() == MultiStateView.ViewState.ERROR);
            assertEquals("班级不存在: 999", ShadowToast.getTextOfLatestToast());
        } finally {
            personal.addProperty("stage", Integer.parseInt(stage));
            details.addProperty("class_id", Integer.parseInt(classId));
        }
        states(menu).getView(MultiStateView.ViewState.ERROR).performClick();
        TestSupport.waitFor("content again", () -> states(menu).getViewState() == MultiStateView.ViewState.CONTENT);
        assertEquals(View.VISIBLE, rows(menu).getVisibility());
    }

    private static JsonObject account() {
        for (com.google.gson.JsonElement a : TestSupport.startServer().data.getAsJsonArray("accounts")) {
            if (TestSupport.PHONE.equals(a.getAsJsonObject().get("phone").getAsString())) {
                return a.getAsJsonObject();
            }
        }
        throw new AssertionError("no account");
    }

    @Test
    public void tapsOpenEachFunctionWithItsExtras() {
        FeatureFragment_ menu = openMenu();
        PersonalModel.DetailsEntity child = K12Application.getInstance().getPersonalInfo().getDetails();
        String site = "http://app.school.example/";
        // row, screen, extra, value, screen title
        Object[][] taps = {
                {0, "ExerciseIndexActivity_", "function_name", "练习", null},
                {1, "KeTangActivity_", "function_name", "课堂", "课堂"},
                {2, "KeTangLianxiActivity_", "function_name", "课堂练习", "课堂练习"},
                {3, "DaoXueActivity_", "function_name", "导学", "导学"},
                {4, "TaskListActivity_", "function_name", "作业", "作业"},
                {5, "WrongCourseListActivity_", "function_name", "错题本", "错题本"},
                {8, "WebViewActivity_", "url", String.format(site + "app/schedule/app_schedule/index?student_id=%1$s&student_name=%2$s",
                        child.getStudent_id(), child.getName()), null},
                {9, "ActiveListActivity_", "Active_Type", 1, "活动"},
                {10, "ActiveListActivity_", "Active_Type", 2, "活动"},
                {11, "WebViewActivity_", "url", site + "app/notice/index", "通知公告"},
                {12, "ChatActivity", "userId", child.getStudent_easemob_account(), null},
                {13, "QingjiaIndexActivity_", null, null, "请假"},
                {14, "EvaluateListActivity_", null, null, "评价"},
        };
        for (Object[] tap : taps) {
            Intent intent = tap(menu, (Integer) tap[0], (String) tap[1]);
            if (tap[2] != null) {
                assertEquals(tap[1] + " " + tap[2], tap[3], intent.getExtras().get((String) tap[2]));
            }
            if ("function_name".equals(tap[2])) {
                List<?> courses = (List<?>) intent.getSerializableExtra("course_list");
                assertTrue(tap[1] + " courses", tap[1].equals("DaoXueActivity_") ? courses == null : courses.size() == 3);
            }
            if (tap[4] != null) {
                Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
                assertEquals(tap[4], screen.getTitle().toString());
            }
        }
        // Exams and tests: a web page for the first stage, their screen for the others.
        for (int stage : new int[]{1, 2}) {
            setStage(stage);
            assertEquals(stage == 1 ? site + "app/exam_primary/app_exam_list/index" : null,
                    tap(menu, 6, stage == 1 ? "WebViewActivity_" : "ExamIndexActivity_").getStringExtra("url"));
            Intent test = tap(menu, 7, stage == 1 ? "WebViewActivity_" : "ExamIndexActivity_");
            assertEquals(30, test.getIntExtra("function_id", 0));
            assertEquals(stage == 1 ? null : "测验", test.getStringExtra("function_name"));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStage(int stage) {
        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(K12Application.getInstance().getPersonalInfo()).getAsJsonObject();
        json.addProperty("stage", stage);
        K12Application.getInstance().setPersonalInfo(gson.fromJson(json, PersonalModel.class));
    }

    private Intent tap(FeatureFragment_ menu, int position, String screen) {
        row(menu, position).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("started by row " + position, intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().endsWith("." + screen));
        return intent;
    }
}
