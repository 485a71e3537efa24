/*
 * Robolectric test of how NormalCallBack sorts stub server answers into onSuccess, onNoData or
 * onFail, followed by onAfter. Recorder logs each callback as text, and run executes a request and
 * waits for the "after" entry, so each list holds one outcome then "after". The test also
 * subscribes itself on EventBus and records posted Integer codes. It checks that the 403 answer
 * posts 403, and that no other answer in the run, including a network failure, adds a code.
 */
package cn.alvarel.alvarel2cv3.response;

import static cn.alvarel.alvarel2cv3.TestSupport.*;
import static org.junit.Assert.*;

import android.jiang.com.library.*;
import cn.alvarel.alvarel2cv3.utils.*;
import com.google.gson.JsonArray;
import java.util.*;
import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NormalCallBackTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> posted = new ArrayList<>();

    /** Records each outcome; T is Object unless a subclass declares a handler. */
    static class Recorder extends NormalCallBack {
        final List<String> events = new ArrayList<>();
        Object data;

        @Override
        public void onSuccess(Object obj) {
            // Every success here delivers a BaseModel, and its data is kept so the test can read
            // the parsed login and school info.
            data = ((BaseModel<?>) obj).getData();
            events.add("success");
        }

        @Override
        public void onNoData(ws_ret ret) {
            events.add("nodata " + ret.getCode());
        }

        @Override
        public void onFail(ws_ret ret) {
            events.add("fail " + ret.getCode() + " " + ret.getMsg());
        }

        @Override
        public void onAfter() {
            events.add("after");
        }
    }

    @Subscribe
    public void onCode(Integer code) {
        posted.add(code);
    }

    @Before
    public void setUp() {
        startServer();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static List<String> run(OkHttpRequest.Builder request, Recorder r) {
        request.build().execute(r);
        waitFor("answer", () -> r.events.contains("after"));
        return r.events;
    }

    private List<String> courses(String id) {
        // The same class_course request is reused with different class ids to reach each outcome.
        return run(HttpRequest.get(app, "/mockjsdata/", "school_public/class_course").addParams("class_id", id), new Recorder());
    }

    @Test
    public void answerCodesAndNetworkErrorsPickTheOutcome() {
        // Sent before any login, the course request is refused with 403, and that code is also
        // posted on EventBus.
        assertEquals(List.of("fail 403 登录已失效，请重新登录", "after"), courses("101"));
        assertEquals(List.of(403), posted);
        // The anonymous subclass declares handleLogin only for its parameter type,
        // BaseModel<LoginModel>, which the existing Recorder comment ties to how the answer is
        // typed.
        var login = new Recorder() {
            public void handleLogin(BaseModel<LoginModel> model) {
            }
        };
        run(HttpRequest.post(app, "/mockjsdata/", "school_public/login").addParams("phone", PHONE).addParams("password", PASSWORD), login);
        // Saving the first relation from the login answer lets the following school_info request
        // succeed.
        Utils.saveRelation(app, ((LoginModel) login.data).getList().get(0));
        var school = new Recorder() {
            public void handleSchoolInfo(BaseModel<SchoolInfoModel> model) {
            }
        };
        assertEquals(List.of("success", "after"), run(HttpRequest.get(app, "/mockjsdata/", "school_public/school_info"), school));
        assertEquals(3, ((SchoolInfoModel) school.data).getActivity_category().size());
        // An empty course list for class 199 is reported as code 204 through onNoData.
        startServer().data.getAsJsonObject("school").getAsJsonObject("class_course").add("199", new JsonArray());
        assertEquals(List.of("nodata 204", "after"), courses("199"));
        assertEquals(List.of("fail 404 班级不存在: 404", "after"), courses("404"));
        // The request is redirected to port 9 on the loopback address, and the resulting failure
        // is reported with code -1.
        var down = run(HttpRequest.get(app, "/mockjsdata/", "school_public/school_info").url("http://127.0.0.1:9/"), new Recorder());
        assertTrue(down.toString(), down.get(0).startsWith("fail -1 ") && down.size() == 2);
        assertEquals(List.of(403), posted);
    }
}
