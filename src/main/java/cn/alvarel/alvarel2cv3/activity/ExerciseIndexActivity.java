package cn.alvarel.alvarel2cv3.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.adapter.ExerciseAdapter;
import cn.alvarel.alvarel2cv3.adapter.ExerciseCourseAdapter;
import cn.alvarel.alvarel2cv3.adapter.listener.OnItemClickListener;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.FeatureMenuModel;
import cn.alvarel.alvarel2cv3.utils.Utils;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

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

    private List<FeatureMenuModel.StudiesBean.CourseBean> courses = new ArrayList<>();
    private ExerciseCourseAdapter courseAdapter;
    private ExerciseAdapter exerciseAdapter;
    private int chosen;

    @AfterViews
    public void initData() {
        setToolbarTitle(getIntent().getStringExtra("function_name"));
        if (getIntent().getSerializableExtra("course_list") != null) {
            courses = (List<FeatureMenuModel.StudiesBean.CourseBean>) getIntent().getSerializableExtra("course_list");
        }
        recycleTop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        courseAdapter = new ExerciseCourseAdapter(courses);
        courseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                chosen = position;
                courseAdapter.setChosen(position);
                multiStateList.setViewState(MultiStateView.ViewState.LOADING);
                refreshList.a();
            }
        });
        recycleTop.setAdapter(courseAdapter);

        Utils.setupLinearLayout(this, recyclerList);
        exerciseAdapter = new ExerciseAdapter();
        exerciseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ExerciseDetailActivity_.intentBuilder(ExerciseIndexActivity.this)
                        .extra("Exercise_id", exerciseAdapter.get(position).getId())
                        .extra("Course_name", courses.get(chosen).getCourse_name()).start();
            }
        });
        recyclerList.setAdapter(exerciseAdapter);

        refreshList.setLoadMore(false);
        if (courses.isEmpty()) {
            multiStateList.setViewState(MultiStateView.ViewState.EMPTY);
            return;
        }
        refreshList.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void a(MaterialRefreshLayout layout) {
                exerciseAdapter.load(ExerciseIndexActivity.this, courses.get(chosen).getCourse_id(), multiStateList, refreshList);
            }
        });
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiStateList.setViewState(MultiStateView.ViewState.LOADING);
                refreshList.a();
            }
        };
        multiStateList.getView(MultiStateView.ViewState.ERROR).setOnClickListener(retry);
        multiStateList.getView(MultiStateView.ViewState.EMPTY).setOnClickListener(retry);
        multiStateList.setViewState(MultiStateView.ViewState.LOADING);
        refreshList.a();
    }
}
