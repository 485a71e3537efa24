/*
 * Screen on the menu-screen layout whose title is the caller's function_name extra.
 */
package cn.alvarel.alvarel2cv3.activity;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.huoerguosi.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Classroom screen: shows the function's name as its title.
 */
@EActivity(R.layout.activity_menu_screen)
public class KeTangActivity extends BaseToolbarActivity {

    @AfterViews
    void initViews() {
        // getStringExtra gives null when the caller sent no function_name.
        setToolbarTitle(getIntent().getStringExtra("function_name"));
    }
}
