/*
 * Lists an exercise's questions and offers the submit action, and holds the static submit that the
 * stem variant also calls. initViews, run once the views are bound, sets up a linear list over the
 * questions field, requests the questions for the "exerciseId" argument and appends them when the
 * response arrives, so the list is empty until then. The commit view shows only while the host
 * ExerciseDetailActivity reports not submitted.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.app.Fragment;
import android.jiang.com.library.ws_ret;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.activity.ExerciseDetailActivity;
import cn.alvarel.alvarel2cv3.adapter.base.BaseAdapter;
import cn.alvarel.alvarel2cv3.adapter.holder.BaseViewHolder;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.NormalCallBack;
import cn.alvarel.alvarel2cv3.response.QuestionModel;
import cn.alvarel.alvarel2cv3.utils.HttpRequest;
import cn.alvarel.alvarel2cv3.utils.ToastUtils;
import cn.alvarel.alvarel2cv3.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The question tab of an exercise without a stem: its questions, and the commit while the student
 * has not submitted.
 */
@EFragment(R.layout.fragment_exercise_subject)
public class ExerciseSubjectFragment extends Fragment {

    @ViewById(R.id.subjectRecycle)
    RecyclerView subjectRecycler;
    @ViewById(R.id.tvCommit)
    TextView tvCommit;

    /**
     * Shared by the adapter, which reads it on each bind, and the request callback, which appends
     * to it, so the same list instance must stay in place.
     */
    private final List<QuestionModel.ListEntity> questions = new ArrayList<>();

    @AfterViews
    public void initViews() {
        final String exerciseId = getArguments().getString("exerciseId");
        Utils.setupLinearLayout(getActivity(), subjectRecycler);
        final BaseAdapter adapter = new BaseAdapter() {
            // Titles are numbered from one: position 0 shows "1. " before its title.
            @Override
            public void onBindItem(BaseViewHolder holder, int position) {
                ((TextView) holder.getView(R.id.exercise_question_title))
                        .setText((position + 1) + ". " + questions.get(position).getTitle());
            }

            @Override
            public int getItemCount() {
                return questions.size();
            }

            @Override
            public int getItemLayout(int viewType) {
                return R.layout.item_exercise_question;
            }
        };
        subjectRecycler.setAdapter(adapter);
        HttpRequest.get(getActivity(), "/mockjsdata/", "exercise/questions")
                .tag(this)
                .addParams("exercise_id", exerciseId)
                .build()
                .execute(new NormalCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        // The cast relies on NormalCallBack delivering a BaseModel<QuestionModel>
                        // for this request.
                        handleQuestions((BaseModel<QuestionModel>) response);
                    }

                    public void handleQuestions(BaseModel<QuestionModel> model) {
                        questions.addAll(model.getData().getList());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(ws_ret ret) {
                        // The warning is anchored on the fragment's view, so it is skipped once
                        // the view is gone; the list then stays as it was.
                        if (getView() != null) {
                            ToastUtils.showWarning(getView(), ret.getMsg());
                        }
                    }
                });
        tvCommit.setVisibility(((ExerciseDetailActivity) getActivity()).isSubmitted() ? View.GONE : View.VISIBLE);
        // Passes null for the state view because this layout has none; submit then only hides the
        // button.
        tvCommit.setOnClickListener(v -> submit(this, exerciseId, tvCommit, null));
    }

    /** Submits the exercise; on success the button is hidden and the state text (if any) shows submitted. */
    static void submit(final Fragment fragment, String exerciseId, final View button, final TextView state) {
        // Disabled before posting so further taps do nothing until onAfter re-enables it.
        button.setEnabled(false);
        HttpRequest.post(fragment.getActivity(), "/mockjsdata/", "exercise/submit")
                .tag(fragment)
                .addParams("exercise_id", exerciseId)
                .build()
                .execute(new NormalCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        // On success the button goes away and the optional state view is set to
                        // code 1.
                        button.setVisibility(View.GONE);
                        if (state != null) {
                            Utils.setStatusText(state, 1);
                        }
                        ToastUtils.show(button, fragment.getString(R.string.exercise_submitted));
                    }

                    @Override
                    public void onFail(ws_ret ret) {
                        // On failure the button stays in place with the server's message shown, so
                        // the student can try again once onAfter re-enables it.
                        ToastUtils.showWarning(button, ret.getMsg());
                    }

                    @Override
                    public void onAfter() {
                        button.setEnabled(true);
                    }
                });
    }
}
