/*
 * Titles the screen, gives the list a linear layout through Utils, and fills it with an
 * ExerciseImageAdapter over the answers extra.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.support.v7.widget.RecyclerView;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.adapter.ExerciseImageAdapter;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.utils.Utils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Lists an exercise's answers (images), given in the extra "answers".
 */
@EActivity(R.layout.activity_exercise_answers)
public class ExerciseAnswerActivity extends BaseToolbarActivity {

    @ViewById(R.id.rlvExerciseAnswer)
    RecyclerView answerList;

    @AfterViews
    public void initData() {
        setToolbarTitle(getString(R.string.exercise_answer));
        Utils.setupLinearLayout(this, answerList);
        // The extra must be a serialized List of String. The cast is unchecked, so a list of
        // another type fails only when its elements are read as strings.
        answerList.setAdapter(new ExerciseImageAdapter((List<String>) getIntent().getSerializableExtra("answers")));
    }
}
