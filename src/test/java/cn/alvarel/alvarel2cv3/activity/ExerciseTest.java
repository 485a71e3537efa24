package cn.alvarel.alvarel2cv3.activity;

import static android.view.View.*;
import static cn.alvarel.alvarel2cv3.TestSupport.waitFor;
import static cn.alvarel.alvarel2cv3.huoerguosi.R.id.*;
import static cn.alvarel.alvarel2cv3.widget.MultiStateView.ViewState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.TestSupport;
import cn.alvarel.alvarel2cv3.response.ExDetailModel;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {
    private Activity screen;

    private void fromMenu(int row, Class<? extends Activity> type) {
        screen = TestSupport.signIn();
        ((HomeIndexActivity) screen).onItemClick(2, null);
        // Waits until the menu list has an adapter, because it may not have one right after the
        // tab switch.
        waitFor("menu", () -> ((RecyclerView) view(rlvXueYeMenu)).getAdapter() != null);
        tap(rlvXueYeMenu, row);
        open(type);
    }

    private void open(Class<? extends Activity> type) {
        // getNextStartedActivity also consumes the intent, so each started activity is opened only
        // once.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(type, intent).setup().get();
    }

    private View view(int id) {
        // Idling first runs posted work, so the lookup sees the latest views.
        shadowOf(screen.getMainLooper()).idle();
        return screen.findViewById(id);
    }

    /**
     * The row must already be laid out, because findViewHolderForAdapterPosition returns null for
     * a row that is not.
     */
    private void tap(int id, int position) {
        ((RecyclerView) view(id)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void await(int id, MultiStateView.ViewState state) {
        waitFor(state.name(), () -> ((MultiStateView) view(id)).getViewState() == state);
    }

    private int count(int id) {
        // tabStrip is a plain ViewGroup counted by its children, while the other ids are
        // RecyclerViews counted by adapter items.
        return id == tabStrip ? ((ViewGroup) view(id)).getChildCount() : ((RecyclerView) view(id)).getAdapter().getItemCount();
    }

    private void tabs() {
        // The tabs are ready once the strip is visible and the detail name view exists.
        waitFor("tabs", () -> view(tabStrip).getVisibility() == VISIBLE && view(exercise_detail_name) != null);
    }

    /** The first course's exercise at row: run, then reopened. */
    private void detail(int row, Runnable run) {
        fromMenu(0, ExerciseIndexActivity_.class);
        await(exercise_multistate_list, CONTENT);
        tap(exercise_recycler_list, row);
        open(ExerciseDetailActivity_.class);
        tabs();
        run.run();
        // Rebuilding from the same intent loads the exercise again.
        screen = Robolectric.buildActivity(ExerciseDetailActivity_.class, screen.getIntent()).setup().get();
        tabs();
    }

    @Test
    public void indexToDetailAndAnswers() {
        fromMenu(0, ExerciseIndexActivity_.class);
        await(exercise_multistate_list, CONTENT);
        // The course at position 2 is expected to be empty, and the course at position 1 to have
        // content.
        tap(exercise_recycle_top, 2);
        await(exercise_multistate_list, EMPTY);
        tap(exercise_recycle_top, 1);
        await(exercise_multistate_list, CONTENT);
        assertEquals("已提交", text(exercise_state));
        tap(exercise_recycler_list, 0);
        open(ExerciseDetailActivity_.class);
        tabs();
        assertEquals("练习-数学 口算练习", screen.getTitle() + " " + text(exercise_detail_name));
        tap(zgt_recycler_img, 1);
        // Tapping image 1 opens the viewer on the second of two images.
        assertEquals(VISIBLE + " 2/2", view(photo_frame).getVisibility() + " " + text(indicator));
        view(view_pager_cancel).performClick();
        assertEquals(GONE, view(photo_frame).getVisibility());
        view(exercise_detail_answer).performClick();
        open(ExerciseAnswerActivity_.class);
        assertEquals(1, count(rlvExerciseAnswer));
    }

    @Test
    public void stemTabSubmits() {
        detail(0, () -> {
            View tab = ((ViewGroup) view(tabStrip)).getChildAt(1);
            tab.performClick();
            assertTrue(tab.isSelected());
            view(daan_title_up_down).performClick();
            assertEquals(VISIBLE, view(daan_recycler_img).getVisibility());
            view(btn).performClick();
            waitFor("submitted", () -> view(btn).getVisibility() == GONE);
        });
        // After reopening, the state text and the hidden button show that the submission was kept.
        assertEquals("已提交 " + GONE, text(tijiao_state) + " " + view(btn).getVisibility());
    }

    @Test
    public void questionTabSubmits() {
        detail(1, () -> {
            waitFor("questions", () -> count(subjectRecycle) == 2);
            assertEquals("1. 给“静”字组两个词。", text(exercise_question_title));
            view(tvCommit).performClick();
            waitFor("submitted", () -> view(tvCommit).getVisibility() == GONE);
        });
        // After the submit, the reopened exercise shows a single tab.
        assertEquals(1, count(tabStrip));
    }

    @Test
    public void quickCourseSwitchShowsLastCourse() {
        fromMenu(0, ExerciseIndexActivity_.class);
        await(exercise_multistate_list, CONTENT);
        int[] shown = new int[1];
        ((RecyclerView) view(exercise_recycler_list)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown[0]++;
            }
        });
        // Holding the monitor of the server's data object means any server code that synchronizes
        // on it cannot run between the two taps.
        synchronized (TestSupport.startServer().data) {
            tap(exercise_recycle_top, 1);
            tap(exercise_recycle_top, 2);
        }
        await(exercise_multistate_list, EMPTY);
        // An extra half second of real time gives a late answer for course 1 room to arrive. The
        // expected count of 1 shows that no further onChanged followed.
        long end = System.currentTimeMillis() + 500;
        waitFor("the first course's answer", () -> System.currentTimeMillis() > end);
        assertEquals(EMPTY + " 1", ((MultiStateView) view(exercise_multistate_list)).getViewState() + " " + shown[0]);
    }

    @Test
    public void classroomList() {
        fromMenu(2, KeTangLianxiActivity_.class);
        await(exercise_list_multistate, CONTENT);
        view(expand_layout).performClick();
        // Row 1 of the expanded list picks the type label, which is checked together with the
        // arrow label's text.
        tap(expand_recycler, 1);
        assertEquals("数学 ▼", text(tvExpandType) + " " + text(iconExpand));
        await(exercise_list_multistate, CONTENT);
        assertEquals(1, count(exercise_list_recycler));
    }

    @Test
    public void unknownExerciseAndPageModes() throws Exception {
        screen = Robolectric.buildActivity(ExerciseDetailActivity_.class,
                new Intent(TestSupport.signIn(), ExerciseDetailActivity_.class).putExtra("Exercise_id", "999")).setup().get();
        // The test expects id 999 to end in the error state.
        await(multiStateView, ERROR);

        // Reflection reaches the private detail model, pageMode and resolveState, so each case can
        // be set and resolved on the same screen.
        var type = ExerciseDetailActivity.class;
        var model = type.getDeclaredField("detail");
        var mode = type.getDeclaredField("pageMode");
        var resolve = type.getDeclaredMethod("resolveState");
        model.setAccessible(true);
        mode.setAccessible(true);
        resolve.setAccessible(true);
        // status, status_student, need_correct, exist_late, if_show; page mode; tabs
        for (String c : "3,3,0,0,0 19 2/3,3,0,1,0 3 2/1,1,2,0,0 12 2/1,6,0,0,1 10 1/2,5,1,0,0 18 2".split("/")) {
            // Cases are split on '/'. For "3,3,0,0,0 19 2", the five fields are formatted into
            // unquoted-key JSON that Gson's lenient parsing reads into ExDetailModel, and after
            // resolveState, pageMode must be 19 with 2 tabs.
            model.set(screen, new Gson().fromJson(String.format("{status:%s,status_student:%s,need_correct:%s,exist_late:%s,if_show:%s}",
                    (Object[]) c.split(" ")[0].split(",")), ExDetailModel.class));
            resolve.invoke(screen);
            // The case string is the failure message, so a failed assertion names its row.
            assertEquals(c, c.substring(c.indexOf(' ') + 1), mode.get(screen) + " " + count(tabStrip));
        }
    }
}
