/*
 * Validates the typed phone number, posts phone and password to the school_public/login endpoint
 * through HttpRequest, and on success stores the session, starts the home screen and finishes
 * itself. A failure shows the server's message as a toast. The loading dialog shown before the
 * request is hidden in onAfter rather than in either outcome's handler. saveSession writes through
 * CacheUtils, Utils, K12Application and SessionReceiver, and sets the session flag last.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.jiang.com.library.ws_ret;
import android.widget.EditText;

import cn.alvarel.alvarel2cv3.BaseActivity;
import cn.alvarel.alvarel2cv3.K12Application;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.receiver.SessionReceiver;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.LoginModel;
import cn.alvarel.alvarel2cv3.response.NormalCallBack;
import cn.alvarel.alvarel2cv3.response.RelationModel;
import cn.alvarel.alvarel2cv3.utils.CacheUtils;
import cn.alvarel.alvarel2cv3.utils.HttpRequest;
import cn.alvarel.alvarel2cv3.utils.ToastUtils;
import cn.alvarel.alvarel2cv3.utils.Utils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The app's start: signs in at the school server, stores the session and opens the home screen.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewById(R.id.phone)
    EditText phoneEdit;
    @ViewById(R.id.password)
    EditText passwordEdit;

    @Click(R.id.login)
    void login() {
        String phone = phoneEdit.getText().toString().trim();
        // An invalid number stops here with a toast, before any dialog or request.
        if (!Utils.isPhoneNumber(phone)) {
            ToastUtils.show(phoneEdit, getString(R.string.login_phone_invalid));
            return;
        }
        showLoading();
        // The phone is sent trimmed, while the password is sent exactly as typed.
        HttpRequest.post(this, "/mockjsdata/", "school_public/login").with(this)
                .addParams("phone", phone)
                .addParams("password", passwordEdit.getText().toString())
                .build().execute(new NormalCallBack() {
            @Override
            public void onSuccess(Object obj) {
                handleLogin((BaseModel<LoginModel>) obj);
            }

            @Override
            public void onFail(ws_ret wsRet) {
                ToastUtils.show(phoneEdit, wsRet.getMsg());
            }

            @Override
            public void onAfter() {
                hideLoading();
            }

            public void handleLogin(BaseModel<LoginModel> value) {
                // The session is saved before HomeIndexActivity_ starts, and finish takes the
                // sign-in screen off the back stack.
                saveSession(value.getData());
                HomeIndexActivity_.intentBuilder(LoginActivity.this).start();
                finish();
            }
        });
    }

    /** Stores the session under the keys Utils and HomeIndexActivity read; requests are signed with the first relation. */
    private void saveSession(LoginModel login) {
        CacheUtils.put(this, "Login_Info", login.getUser());
        CacheUtils.put(this, "RelationList", login.getList());
        // Needs at least one relation: with a list of two, the first one's data and school token
        // become the session's. An empty list throws IndexOutOfBoundsException after the user and
        // the relation list are already cached.
        RelationModel.ListEntity relation = login.getList().get(0);
        Utils.saveRelation(this, relation);
        CacheUtils.put(this, "Person_Info", login.getPersonal());
        K12Application.getInstance().setUser(login.getUser());
        K12Application.getInstance().setPersonalInfo(login.getPersonal());
        K12Application.getInstance().setToken(relation.getSchool_token());
        SessionReceiver.setSessionValid(true);
    }
}
