/*
 * Shows the exercise list of one course at a time. The constructor reads the courses, attaches the
 * adapter to the recycler and makes every pull-to-refresh call load for the chosen course. choose
 * switches course by setting chosen and forcing a refresh. load's callbacks fill the rows through
 * show, which also moves the multi-state view to CONTENT or EMPTY; a failure moves it to ERROR.
 * The chosen field is shared by the row click, the request and each callback: a callback acts only
 * while the course it captured is still chosen, so a late answer for an earlier course is ignored.
 */
package cn.alvarel.alvarel2cv3.adapter;

import android.app.Activity;
import android.jiang.com.library.ws_ret;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.activity.ExerciseDetailActivity_;
import cn.alvarel.alvarel2cv3.adapter.base.BaseAdapter;
import cn.alvarel.alvarel2cv3.adapter.holder.BaseViewHolder;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.ExerciseListModel;
import cn.alvarel.alvarel2cv3.response.FeatureMenuModel;
import cn.alvarel.alvarel2cv3.response.NormalCallBack;
import cn.alvarel.alvarel2cv3.utils.HttpRequest;
import cn.alvarel.alvarel2cv3.utils.Utils;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen course's exercises from the server (name, end time, the student's state), the courses
 * being the screen's course_list extra; a tap opens the exercise's detail.
 */
public class ExerciseAdapter extends BaseAdapter {
    /**
     * The rows on screen; show replaces them as a whole and they are never edited in place.
     */
    private final List<ExerciseListModel.ListEntity> exercises = new ArrayList<>();
    /**
     * Returned as is by getCourses, and ExerciseListFragment builds its course picker on this same
     * instance, so both index the courses the same way.
     */
    private final List<FeatureMenuModel.StudiesBean.CourseBean> courses = new ArrayList<>();
    private final MultiStateView states;
    private final MaterialRefreshLayout refresh;
    /**
     * Index into courses of the course on screen. It starts at 0 and changes only through choose.
     */
    private int chosen;

    /** Lists into recycler and starts loading the first course's exercises. */
    public ExerciseAdapter(final Activity activity, RecyclerView recycler, MultiStateView states, MaterialRefreshLayout refresh) {
        this.states = states;
        this.refresh = refresh;
        // A missing extra leaves courses empty, and the empty branch below handles that; the
        // unchecked cast then assumes the extra holds CourseBean items.
        Object list = activity.getIntent().getSerializableExtra("course_list");
        if (list != null) {
            courses.addAll((List<FeatureMenuModel.StudiesBean.CourseBean>) list);
        }
        Utils.setupLinearLayout(activity, recycler);
        recycler.setAdapter(this);
        // Reads exercises and chosen when the row is tapped, so the detail opened always belongs
        // to the course on screen.
        setOnItemClickListener(position -> ExerciseDetailActivity_.intentBuilder(activity)
                .extra("Exercise_id", exercises.get(position).getId())
                .extra("Course_name", courses.get(chosen).getCourse_name()).start());
        // Pull-down refresh only; there is no paging.
        refresh.setLoadMore(false);
        // With no courses, no refresh listener is set and no load starts, so the empty state
        // stays.
        if (courses.isEmpty()) {
            states.setViewState(MultiStateView.ViewState.EMPTY);
            return;
        }
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout layout) {
                load(activity);
            }
        });
        states.retryWith(refresh);
        // Must follow setting the listener, because choose starts the load only indirectly,
        // through autoRefresh calling onRefresh.
        choose(0);
    }

    public List<FeatureMenuModel.StudiesBean.CourseBean> getCourses() {
        return courses;
    }

    /** Shows the loading state and loads the course's exercises, ending the refresh of a course chosen before. */
    public void choose(int course) {
        chosen = course;
        states.setViewState(MultiStateView.ViewState.LOADING);
        // Ends a refresh that may still be running for the previous course before autoRefresh
        // starts the one for the new course.
        refresh.finishRefresh();
        refresh.autoRefresh();
    }

    /** Loads the chosen course's exercises; the answer is dropped once another course is chosen. */
    private void load(Activity activity) {
        // The course this request belongs to. Example: choose(0) and then choose(2) before course
        // 0 answers; course 0's callbacks then see 0 != 2 and change nothing.
        final int course = chosen;
        HttpRequest.get(activity, "/mockjsdata/", "exercise/list")
                .tag(activity)
                .addParams("course_id", String.valueOf(courses.get(course).getCourse_id()))
                .build()
                .execute(new NormalCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        if (course == chosen) {
                            // The unchecked cast assumes NormalCallBack delivers a BaseModel
                            // wrapping an ExerciseListModel.
                            handleList((BaseModel<ExerciseListModel>) response);
                        }
                    }

                    public void handleList(BaseModel<ExerciseListModel> model) {
                        show(model.getData().getList());
                    }

                    @Override
                    public void onNoData(ws_ret ret) {
                        if (course == chosen) {
                            // No data is shown as an empty list, which show turns into the EMPTY
                            // state.
                            show(new ArrayList<ExerciseListModel.ListEntity>());
                        }
                    }

                    @Override
                    public void onFail(ws_ret ret) {
                        if (course == chosen) {
                            // Leaves the rows in exercises as they were and only switches the view
                            // state.
                            states.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }

                    @Override
                    public void onAfter() {
                        if (course == chosen) {
                            // Only the current course's request ends the spinner; a stale request
                            // must not end the refresh that a newer choose started.
                            refresh.finishRefresh();
                        }
                    }
                });
    }

    private void show(List<ExerciseListModel.ListEntity> list) {
        exercises.clear();
        exercises.addAll(list);
        // The rows are replaced and the recycler is notified before the state changes, so CONTENT
        // never shows the old rows.
        notifyDataSetChanged();
        // Example: an empty answer from onNoData gives EMPTY; three exercises give CONTENT.
        states.setViewState(list.isEmpty() ? MultiStateView.ViewState.EMPTY : MultiStateView.ViewState.CONTENT);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        ExerciseListModel.ListEntity exercise = exercises.get(position);
        ((TextView) holder.getView(R.id.exercise_name)).setText(exercise.getName());
        ((TextView) holder.getView(R.id.exercise_time)).setText(exercise.getEnd_time());
        // Utils turns the status value into the text shown in the state view.
        Utils.setStatusText((TextView) holder.getView(R.id.exercise_state), exercise.getStatus());
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_exercise;
    }
}
