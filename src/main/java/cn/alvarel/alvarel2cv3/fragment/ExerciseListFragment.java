package cn.alvarel.alvarel2cv3.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.BaseFragment;
import cn.alvarel.alvarel2cv3.activity.ExerciseDetailActivity_;
import cn.alvarel.alvarel2cv3.adapter.ExerciseAdapter;
import cn.alvarel.alvarel2cv3.adapter.ExerciseCourseAdapter;
import cn.alvarel.alvarel2cv3.adapter.listener.OnItemClickListener;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.FeatureMenuModel;
import cn.alvarel.alvarel2cv3.utils.Utils;
import cn.alvarel.alvarel2cv3.widget.IconTextView;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The classroom exercise list: a fold-out course switch over the chosen course's exercises.
 */
@EFragment(R.layout.fragment_exercise)
public class ExerciseListFragment extends BaseFragment {

    @ViewById(R.id.exercise_list_multistate)
    MultiStateView multiStateView;
    @ViewById(R.id.exercise_list_refresh)
    MaterialRefreshLayout refreshLayout;
    @ViewById(R.id.exercise_list_recycler)
    RecyclerView exerciseRecycler;
    @ViewById(R.id.iconExpand)
    IconTextView iconExpand;
    @ViewById(R.id.expand_recycler)
    RecyclerView expandRecycler;
    @ViewById(R.id.tvExpandType)
    TextView tvExpandType;

    private List<FeatureMenuModel.StudiesBean.CourseBean> courses = new ArrayList<>();
    private ExerciseAdapter exerciseAdapter;
    private int chosen;

    @AfterViews
    public void initViews() {
        if (getActivity().getIntent().getSerializableExtra("course_list") != null) {
            courses = (List<FeatureMenuModel.StudiesBean.CourseBean>) getActivity().getIntent().getSerializableExtra("course_list");
        }
        Utils.setupLinearLayout(getActivity(), expandRecycler);
        final ExerciseCourseAdapter courseAdapter = new ExerciseCourseAdapter(courses);
        courseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                chosen = position;
                courseAdapter.setChosen(position);
                tvExpandType.setText(courses.get(position).getCourse_name());
                expand(false);
                multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                refreshLayout.a();
            }
        });
        expandRecycler.setAdapter(courseAdapter);
        expand(false);

        Utils.setupLinearLayout(getActivity(), exerciseRecycler);
        exerciseAdapter = new ExerciseAdapter();
        exerciseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ExerciseDetailActivity_.intentBuilder(getActivity())
                        .extra("Exercise_id", exerciseAdapter.get(position).getId())
                        .extra("Course_name", courses.get(chosen).getCourse_name()).start();
            }
        });
        exerciseRecycler.setAdapter(exerciseAdapter);

        initRefreshLayout(refreshLayout, multiStateView);
        if (courses.isEmpty()) {
            multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            return;
        }
        initMultiStateView(refreshLayout, multiStateView);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void a(MaterialRefreshLayout layout) {
                exerciseAdapter.load(getActivity(), courses.get(chosen).getCourse_id(), multiStateView, refreshLayout);
            }
        });
        tvExpandType.setText(courses.get(chosen).getCourse_name());
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        refreshLayout.a();
    }

    private void expand(boolean open) {
        expandRecycler.setVisibility(open ? View.VISIBLE : View.GONE);
        iconExpand.setText(open ? R.string.exercise_expand_open : R.string.exercise_expand_closed);
    }

    @Click(R.id.expand_layout)
    public void onClick(View view) {
        expand(expandRecycler.getVisibility() != View.VISIBLE);
    }
}
