package cn.alvarel.alvarel2cv3;

/**
 * An activity whose title stands in the action bar.
 */
public class BaseToolbarActivity extends BaseActivity {

    public void setToolbarTitle(String title) {
        if (getActionBar() != null) {
            getActionBar().setTitle(title);
        }
        setTitle(title);
    }
}
