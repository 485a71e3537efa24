/*
 * Lays out a horizontal bar of courses above a refreshable exercise list. ExerciseAdapter is built
 * over the list, its state view and its refresh layout, and the bar's adapter shows the courses
 * that ExerciseAdapter returns. A tap on a course marks it in the bar and hands the same position
 * to ExerciseAdapter.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.adapter.ExerciseAdapter;
import cn.alvarel.alvarel2cv3.adapter.ExerciseCourseAdapter;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.cjj.MaterialRefreshLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The exercise index: a bar of the pupil's courses and the chosen course's exercises.
 */
@EActivity(R.layout.activity_exercise_main)
public class ExerciseIndexActivity extends BaseToolbarActivity {

    @ViewById(R.id.exercise_recycle_top)
    RecyclerView recycleTop;
    @ViewById(R.id.exercise_multistate_list)
    MultiStateView multiStateList;
    @ViewById(R.id.exercise_refresh_list)
    MaterialRefreshLayout refreshList;
    @ViewById(R.id.exercise_recycler_list)
    RecyclerView recyclerList;

    @AfterViews
    public void initData() {
        setToolbarTitle(getIntent().getStringExtra("function_name"));
        // The exercise adapter is made first because the course bar is built over its course list.
        final ExerciseAdapter exerciseAdapter = new ExerciseAdapter(this, recyclerList, multiStateList, refreshList);
        final ExerciseCourseAdapter courseAdapter = new ExerciseCourseAdapter(exerciseAdapter.getCourses());
        courseAdapter.setOnItemClickListener(position -> {
            // Both adapters take the same index, since the bar shows exerciseAdapter's own course
            // list; tapping the third course passes 2 to each.
            courseAdapter.setChosen(position);
            exerciseAdapter.choose(position);
        });
        recycleTop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycleTop.setAdapter(courseAdapter);
    }
}
