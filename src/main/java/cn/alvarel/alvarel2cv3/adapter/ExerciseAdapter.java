package cn.alvarel.alvarel2cv3.adapter;

import android.content.Context;
import android.jiang.com.library.ws_ret;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.adapter.base.BaseAdapter;
import cn.alvarel.alvarel2cv3.adapter.holder.BaseViewHolder;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.ExerciseListModel;
import cn.alvarel.alvarel2cv3.response.NormalCallBack;
import cn.alvarel.alvarel2cv3.utils.HttpRequest;
import cn.alvarel.alvarel2cv3.utils.Utils;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.cjj.MaterialRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A course's exercises: name, end time and the student's state; loads them from the server.
 */
public class ExerciseAdapter extends BaseAdapter {
    private final List<ExerciseListModel.ListEntity> exercises = new ArrayList<>();

    public ExerciseListModel.ListEntity get(int position) {
        return exercises.get(position);
    }

    /** Loads the course's exercises, shows them or the empty or error state, then ends the refresh. */
    public void load(Context context, int courseId, final MultiStateView states, final MaterialRefreshLayout refresh) {
        HttpRequest.get(context, "/mockjsdata/", "exercise/list")
                .tag(context)
                .addParams("course_id", String.valueOf(courseId))
                .build()
                .execute(new NormalCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        handleList((BaseModel<ExerciseListModel>) response);
                    }

                    public void handleList(BaseModel<ExerciseListModel> model) {
                        show(model.getData().getList(), states);
                    }

                    @Override
                    public void onNoData(ws_ret ret) {
                        show(new ArrayList<ExerciseListModel.ListEntity>(), states);
                    }

                    @Override
                    public void onFail(ws_ret ret) {
                        states.setViewState(MultiStateView.ViewState.ERROR);
                    }

                    @Override
                    public void onAfter() {
                        refresh.f();
                    }
                });
    }

    private void show(List<ExerciseListModel.ListEntity> list, MultiStateView states) {
        exercises.clear();
        exercises.addAll(list);
        notifyDataSetChanged();
        states.setViewState(list.isEmpty() ? MultiStateView.ViewState.EMPTY : MultiStateView.ViewState.CONTENT);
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
