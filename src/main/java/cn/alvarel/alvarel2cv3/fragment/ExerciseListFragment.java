/*
 * Builds the classroom exercise screen. initViews first creates ExerciseAdapter, which reads the
 * courses and starts loading the first one, then builds a course picker on that same list in a
 * fold-out recycler. Picking a course marks it, makes ExerciseAdapter load it, puts its name in
 * the header and folds the picker away. Tapping the header layout toggles the picker. Each adapter
 * keeps its own chosen index, and only the course click updates both together.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.BaseFragment;
import cn.alvarel.alvarel2cv3.adapter.ExerciseAdapter;
import cn.alvarel.alvarel2cv3.adapter.ExerciseCourseAdapter;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.FeatureMenuModel;
import cn.alvarel.alvarel2cv3.utils.Utils;
import cn.alvarel.alvarel2cv3.widget.IconTextView;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.cjj.MaterialRefreshLayout;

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

    /**
     * This view and the next two are handed to ExerciseAdapter, which drives their states and
     * refresh.
     */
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

    @AfterViews
    public void initViews() {
        // Must be created first, because it fills the course list that the picker uses.
        final ExerciseAdapter exerciseAdapter = new ExerciseAdapter(getActivity(), exerciseRecycler, multiStateView, refreshLayout);
        // The same list instance, not a copy, so picker positions are valid indexes for
        // ExerciseAdapter.choose.
        final List<FeatureMenuModel.StudiesBean.CourseBean> courses = exerciseAdapter.getCourses();
        final ExerciseCourseAdapter courseAdapter = new ExerciseCourseAdapter(courses);
        courseAdapter.setOnItemClickListener(position -> {
            // Both chosen indexes are updated together so the marked row and the loaded course
            // stay the same.
            courseAdapter.setChosen(position);
            exerciseAdapter.choose(position);
            tvExpandType.setText(courses.get(position).getCourse_name());
            expand(false);
        });
        Utils.setupLinearLayout(getActivity(), expandRecycler);
        expandRecycler.setAdapter(courseAdapter);
        // The picker starts folded, with the closed icon text.
        expand(false);
        // With no courses the header keeps its layout text, and ExerciseAdapter has already shown
        // the empty state.
        if (!courses.isEmpty()) {
            tvExpandType.setText(courses.get(0).getCourse_name());
        }
    }

    private void expand(boolean open) {
        expandRecycler.setVisibility(open ? View.VISIBLE : View.GONE);
        // The icon text follows the picker's state, so it shows open or closed.
        iconExpand.setText(open ? R.string.exercise_expand_open : R.string.exercise_expand_closed);
    }

    @Click(R.id.expand_layout)
    public void onClick(View view) {
        // Toggles the picker: a visible list folds, and a hidden one opens.
        expand(expandRecycler.getVisibility() != View.VISIBLE);
    }
}
