/*
 * Rows of the course picker: each row shows a course name, and only the row at chosen is put in
 * the selected state so it can be styled differently. setChosen rebinds every row, so the earlier
 * selection is cleared in the same pass.
 */
package cn.alvarel.alvarel2cv3.adapter;

import android.widget.TextView;

import cn.alvarel.alvarel2cv3.adapter.base.BaseAdapter;
import cn.alvarel.alvarel2cv3.adapter.holder.BaseViewHolder;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.FeatureMenuModel;

import java.util.List;

/**
 * The courses to choose an exercise list by; the chosen one is marked selected.
 */
public class ExerciseCourseAdapter extends BaseAdapter {
    /**
     * Not copied: ExerciseListFragment passes the list that ExerciseAdapter fills, so both
     * adapters agree on positions.
     */
    private final List<FeatureMenuModel.StudiesBean.CourseBean> courses;
    /**
     * Starts at 0, matching the first course that ExerciseAdapter loads.
     */
    private int chosen;

    public ExerciseCourseAdapter(List<FeatureMenuModel.StudiesBean.CourseBean> courses) {
        this.courses = courses;
    }

    public void setChosen(int chosen) {
        this.chosen = chosen;
        // Rebinds every row because both the old and the new selected rows change.
        notifyDataSetChanged();
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        TextView name = (TextView) holder.getView(R.id.exercise_course_name);
        name.setText(courses.get(position).getCourse_name());
        name.setSelected(position == chosen);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_exercise_course;
    }
}
