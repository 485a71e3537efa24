/*
 * Screen on the menu-screen layout whose only setup sets its title from the title_evaluate string.
 */
package cn.alvarel.alvarel2cv3.activity;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.huoerguosi.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Evaluation list screen: shows its title.
 */
@EActivity(R.layout.activity_menu_screen)
public class EvaluateListActivity extends BaseToolbarActivity {

    /**
     * Called by EvaluateListActivity_ once the layout is set.
     */
    @AfterViews
    void initViews() {
        setToolbarTitle(getString(R.string.title_evaluate));
    }
}
