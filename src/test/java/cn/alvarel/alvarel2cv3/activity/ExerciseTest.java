package cn.alvarel.alvarel2cv3.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.TestSupport;
import cn.alvarel.alvarel2cv3.fragment.FeatureFragment_;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.ExDetailModel;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    /** Signs in, opens the menu tab and taps its row (0: exercises, 2: classroom exercises). */
    private static <T extends Activity> T fromMenu(int row, Class<T> screen) {
        HomeIndexActivity_ home = TestSupport.signIn();
        home.onItemClick(2, null);
        shadowOf(Looper.getMainLooper()).idle();
        FeatureFragment_ menu = (FeatureFragment_) home.getFragmentManager().findFragmentById(R.id.container);
        TestSupport.waitFor("menu rows", () -> list(menu.getView(), R.id.rlvXueYeMenu).getAdapter() != null);
        tap(menu.getView(), R.id.rlvXueYeMenu, row);
        return open(screen);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    private static int rows(View root, int id) {
        return list(root, id).getAdapter().getItemCount();
    }

    private static void tap(View root, int id, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list(root, id).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static MultiStateView.ViewState state(View root, int id) {
        return ((MultiStateView) root.findViewById(id)).getViewState();
    }

    private static void waitList(View root, int states, int list, int count) {
        TestSupport.waitFor(count + " rows", () -> state(root, states) != MultiStateView.ViewState.LOADING
                && rows(root, list) == count);
    }

    /** Menu, index, the course at coursePos, its exercise at row: the detail with its tabs. */
    private static ExerciseDetailActivity_ detail(int coursePos, int row) {
        ExerciseIndexActivity_ index = fromMenu(0, ExerciseIndexActivity_.class);
        View root = index.getWindow().getDecorView();
        tap(root, R.id.exercise_recycle_top, coursePos);
        TestSupport.waitFor("exercises", () -> state(root, R.id.exercise_multistate_list) == MultiStateView.ViewState.CONTENT);
        tap(root, R.id.exercise_recycler_list, row);
        return tabs(open(ExerciseDetailActivity_.class));
    }

    private static ExerciseDetailActivity_ reopen(ExerciseDetailActivity_ detail) {
        return tabs(Robolectric.buildActivity(ExerciseDetailActivity_.class, detail.getIntent()).setup().get());
    }

    private static ExerciseDetailActivity_ tabs(ExerciseDetailActivity_ detail) {
        TestSupport.waitFor("tabs", () -> detail.findViewById(R.id.tabStrip).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.exercise_detail_name) != null);
        return detail;
    }

    private static int tabCount(Activity detail) {
        return ((ViewGroup) detail.findViewById(R.id.tabStrip)).getChildCount();
    }

    @Test
    public void indexShowsTheChosenCoursesExercisesAndOpensOne() {
        ExerciseIndexActivity_ index = fromMenu(0, ExerciseIndexActivity_.class);
        View root = index.getWindow().getDecorView();
        assertEquals("练习", index.getTitle().toString());
        assertEquals(3, rows(root, R.id.exercise_recycle_top));
        waitList(root, R.id.exercise_multistate_list, R.id.exercise_recycler_list, 2);
        tap(root, R.id.exercise_recycle_top, 2);
        TestSupport.waitFor("empty", () -> state(root, R.id.exercise_multistate_list) == MultiStateView.ViewState.EMPTY);
        tap(root, R.id.exercise_recycle_top, 1);
        waitList(root, R.id.exercise_multistate_list, R.id.exercise_recycler_list, 1);
        tap(root, R.id.exercise_recycler_list, 0);
        assertEquals("口算练习", text(root, R.id.exercise_name));
        assertEquals("已提交", text(root, R.id.exercise_state));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("303", intent.getStringExtra("Exercise_id"));
        assertEquals("数学", intent.getStringExtra("Course_name"));
    }

    @Test
    public void stemExerciseFoldsAnswersViewsImagesSubmitsAndReopensSubmitted() {
        ExerciseDetailActivity_ detail = detail(0, 0);
        View root = detail.getWindow().getDecorView();
        assertEquals("练习-语文", detail.getTitle().toString());
        assertEquals(2, tabCount(detail));
        ((ViewGroup) detail.findViewById(R.id.tabStrip)).getChildAt(1).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.withOutViewPager)).getCurrentItem());
        assertEquals(View.GONE, detail.findViewById(R.id.linear_zgt).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.daan_recycler_img).getVisibility());
        detail.findViewById(R.id.daan_title_up_down).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.daan_recycler_img).getVisibility());
        tap(root, R.id.daan_recycler_img, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.photo_frame).getVisibility());
        assertEquals("1/1", text(root, R.id.indicator));
        detail.findViewById(R.id.view_pager_cancel).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.photo_frame).getVisibility());
        assertEquals("未提交", text(root, R.id.tijiao_state));
        detail.findViewById(R.id.btn).performClick();
        TestSupport.waitFor("submitted", () -> detail.findViewById(R.id.btn).getVisibility() == View.GONE);
        assertEquals("已提交", text(root, R.id.tijiao_state));

        ExerciseDetailActivity_ again = reopen(detail);
        assertEquals("已提交", text(again.getWindow().getDecorView(), R.id.tijiao_state));
        assertEquals(View.GONE, again.findViewById(R.id.btn).getVisibility());
    }

    @Test
    public void questionsWithoutStemSubmitAndReopenAsDetailOnly() {
        ExerciseDetailActivity_ detail = detail(0, 1);
        View root = detail.getWindow().getDecorView();
        assertEquals(2, tabCount(detail));
        TestSupport.waitFor("questions", () -> rows(root, R.id.subjectRecycle) == 2);
        tap(root, R.id.subjectRecycle, 0);
        assertEquals("1. 给“静”字组两个词。", text(root, R.id.exercise_question_title));
        detail.findViewById(R.id.tvCommit).performClick();
        TestSupport.waitFor("submitted", () -> detail.findViewById(R.id.tvCommit).getVisibility() == View.GONE);
        // Submitted, shown always (if_show 1) and open (status 1): page mode 10, the detail tab only.
        assertEquals(1, tabCount(reopen(detail)));
    }

    @Test
    public void detailTabOpensTheAnswersAndTheStudentsImagesShow() {
        ExerciseDetailActivity_ detail = detail(1, 0);
        View root = detail.getWindow().getDecorView();
        assertEquals("口算练习", text(root, R.id.exercise_detail_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_zgt).getVisibility());
        tap(root, R.id.zgt_recycler_img, 1);
        assertEquals("2/2", text(root, R.id.indicator));
        detail.findViewById(R.id.exercise_detail_answer).performClick();
        ExerciseAnswerActivity_ answers = open(ExerciseAnswerActivity_.class);
        assertEquals("答案", answers.getTitle().toString());
        assertEquals(1, rows(answers.getWindow().getDecorView(), R.id.rlvExerciseAnswer));
    }

    @Test
    public void unknownExerciseShowsTheErrorState() {
        TestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseDetailActivity_.class)
                .putExtra("Exercise_id", "999").putExtra("Course_name", "语文");
        ExerciseDetailActivity_ detail = Robolectric.buildActivity(ExerciseDetailActivity_.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        TestSupport.waitFor("error", () -> state(root, R.id.multiStateView) == MultiStateView.ViewState.ERROR);
        assertEquals(View.GONE, detail.findViewById(R.id.tabStrip).getVisibility());
    }

    @Test
    public void classroomListSwitchesCourse() {
        KeTangLianxiActivity_ screen = fromMenu(2, KeTangLianxiActivity_.class);
        View root = screen.getWindow().getDecorView();
        waitList(root, R.id.exercise_list_multistate, R.id.exercise_list_recycler, 2);
        assertEquals("语文", text(root, R.id.tvExpandType));
        assertEquals(View.GONE, screen.findViewById(R.id.expand_recycler).getVisibility());
        screen.findViewById(R.id.expand_layout).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.expand_recycler).getVisibility());
        assertEquals("▲", text(root, R.id.iconExpand));
        tap(root, R.id.expand_recycler, 1);
        assertEquals("数学", text(root, R.id.tvExpandType));
        assertEquals("▼", text(root, R.id.iconExpand));
        waitList(root, R.id.exercise_list_multistate, R.id.exercise_list_recycler, 1);
        tap(root, R.id.exercise_list_recycler, 0);
        assertEquals("303", open(ExerciseDetailActivity_.class).getIntent().getStringExtra("Exercise_id"));
    }

    @Test
    public void pageModeRules() throws Exception {
        ExerciseDetailActivity_ detail = detail(1, 0);
        Field model = ExerciseDetailActivity.class.getDeclaredField("detail");
        Field mode = ExerciseDetailActivity.class.getDeclaredField("pageMode");
        Method resolve = ExerciseDetailActivity.class.getDeclaredMethod("resolveState");
        model.setAccessible(true);
        mode.setAccessible(true);
        resolve.setAccessible(true);
        // detail json, page mode, tabs
        Object[][] cases = {
                {"status:3,exist_late:0,status_student:3", 19, 2},
                {"status:3,exist_late:1,status_student:3", 3, 2},
                {"status:1,status_student:1,need_correct:2", 12, 2},
                {"status:1,status_student:6,if_show:1", 10, 1},
                {"status:1,status_student:7", 10, 2},
                {"status:2,status_student:3,if_show:1", 3, 2},
                {"status:2,status_student:5,need_correct:1", 18, 2},
                {"status:2,status_student:4", 4, 2},
        };
        for (Object[] c : cases) {
            model.set(detail, new Gson().fromJson("{" + c[0] + "}", ExDetailModel.class));
            resolve.invoke(detail);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals((String) c[0], c[1], mode.get(detail));
            assertEquals((String) c[0], c[2], tabCount(detail));
        }
    }
}
