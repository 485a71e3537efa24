/*
 * Screen titled with the caller's function_name extra that puts an ExerciseListFragment_ into the
 * menu_screen_content container.
 */
package cn.alvarel.alvarel2cv3.activity;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.fragment.ExerciseListFragment_;
import cn.alvarel.alvarel2cv3.huoerguosi.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Classroom exercises screen: the function's name as title over the classroom exercise list.
 */
@EActivity(R.layout.activity_menu_screen)
public class KeTangLianxiActivity extends BaseToolbarActivity {

    @AfterViews
    void initViews() {
        setToolbarTitle(getIntent().getStringExtra("function_name"));
        // After recreation the fragment manager restores the earlier fragment into the container,
        // so adding only when it is empty keeps a single list.
        if (getFragmentManager().findFragmentById(R.id.menu_screen_content) == null) {
            getFragmentManager().beginTransaction().add(R.id.menu_screen_content, ExerciseListFragment_.newInstance()).commit();
        }
    }
}
