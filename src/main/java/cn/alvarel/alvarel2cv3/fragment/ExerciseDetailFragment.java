/*
 * Once the views are bound, initViews reads the exercise detail from the fragment's arguments and
 * fills the name, end time and content views. The answers link is shown only when the answer list
 * is non-empty, and tapping it starts the answers screen with that list.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.activity.ExerciseAnswerActivity_;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.ExDetailModel;

import java.io.Serializable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The detail tab: the exercise's name, end time and content; where it has answers, a link to the
 * answers screen.
 */
@EFragment(R.layout.fragment_exercise_detail)
public class ExerciseDetailFragment extends Fragment {

    /**
     * Assigned by ExerciseDetailFragment_ once the view exists, and set back to null in its
     * onDestroyView.
     */
    @ViewById(R.id.exercise_detail_name)
    TextView tvName;
    @ViewById(R.id.exercise_detail_time)
    TextView tvTime;
    @ViewById(R.id.exercise_detail_content)
    TextView tvContent;
    @ViewById(R.id.exercise_detail_answer)
    TextView tvAnswer;

    @AfterViews
    public void initViews() {
        // Requires the "detail" argument that ExerciseDetailFragment_.newInstance stores; a
        // fragment created without arguments fails on this line.
        final ExDetailModel detail = (ExDetailModel) getArguments().getSerializable("detail");
        tvName.setText(detail.getName());
        tvTime.setText(detail.getEnd_time());
        tvContent.setText(detail.getContent());
        // A null answer and an empty answer both hide the link.
        boolean hasAnswer = detail.getAnswer() != null && !detail.getAnswer().isEmpty();
        tvAnswer.setVisibility(hasAnswer ? View.VISIBLE : View.GONE);
        // The listener is set even when the link is hidden; a GONE view receives no taps.
        tvAnswer.setOnClickListener(v -> ExerciseAnswerActivity_.intentBuilder(getActivity())
                .extra("answers", (Serializable) detail.getAnswer()).start());
    }
}
