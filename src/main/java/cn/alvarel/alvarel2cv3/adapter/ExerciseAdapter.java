package cn.alvarel.alvarel2cv3.adapter;

import android.widget.TextView;

import cn.alvarel.alvarel2cv3.adapter.base.BaseAdapter;
import cn.alvarel.alvarel2cv3.adapter.holder.BaseViewHolder;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.ExerciseListModel;
import cn.alvarel.alvarel2cv3.utils.Utils;

import java.util.List;

/**
 * A course's exercises: name, end time and the student's state.
 */
public class ExerciseAdapter extends BaseAdapter {
    private final List<ExerciseListModel.ListEntity> exercises;

    public ExerciseAdapter(List<ExerciseListModel.ListEntity> exercises) {
        this.exercises = exercises;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        ExerciseListModel.ListEntity exercise = exercises.get(position);
        ((TextView) holder.getView(R.id.exercise_name)).setText(exercise.getName());
        ((TextView) holder.getView(R.id.exercise_time)).setText(exercise.getEnd_time());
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
