package cn.alvarel.alvarel2cv3.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.jiang.com.library.ws_ret;

import cn.alvarel.alvarel2cv3.TestSupport;
import cn.alvarel.alvarel2cv3.utils.HttpRequest;
import cn.alvarel.alvarel2cv3.utils.Utils;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The callback rules through HttpRequest against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NormalCallBackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> posted = new ArrayList<>();

    /** Records each outcome in order; declares no handler, so T is Object unless a subclass does. */
    static class Recorder extends NormalCallBack {
        final List<String> events = new ArrayList<>();
        Object success;

        @Override
        public void onSuccess(Object obj) {
            success = obj;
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

        Recorder await() {
            TestSupport.waitFor("answer", () -> events.contains("after"));
            return this;
        }
    }

    @Subscribe
    public void onCode(Integer code) {
        posted.add(code);
    }

    @Before
    public void setUp() {
        TestSupport.startServer();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** Signs in through the login path; its handler method makes T a LoginModel. */
    private void signIn() {
        Recorder login = new Recorder() {
            public void handleLogin(BaseModel<LoginModel> model) {
            }
        };
        HttpRequest.post(app, "/mockjsdata/", "school_public/login")
                .addParams("phone", TestSupport.PHONE).addParams("password", TestSupport.PASSWORD)
                .build().execute(login);
        assertEquals(List.of("success", "after"), login.await().events);
        LoginModel data = ((BaseModel<LoginModel>) login.success).getData();
        Utils.saveRelation(app, data.getList().get(0));
    }

    private Recorder courses(String classId) {
        Recorder recorder = new Recorder();
        HttpRequest.get(app, "/mockjsdata/", "school_public/class_course").addParams("class_id", classId)
                .build().execute(recorder);
        return recorder.await();
    }

    @Test
    public void answerCodesPickTheOutcome() {
        signIn();
        Recorder school = new Recorder() {
            public void handleSchoolInfo(BaseModel<SchoolInfoModel> model) {
            }
        };
        HttpRequest.get(app, "/mockjsdata/", "school_public/school_info").build().execute(school);
        assertEquals(List.of("success", "after"), school.await().events);
        assertEquals(3, ((BaseModel<SchoolInfoModel>) school.success).getData().getActivity_category().size());

        synchronized (TestSupport.startServer().data) {
            TestSupport.startServer().data.getAsJsonObject("school").getAsJsonObject("class_course").add("199", new JsonArray());
        }
        assertEquals(List.of("nodata 204", "after"), courses("199").events);
        assertEquals(List.of("fail 404 班级不存在: 404", "after"), courses("404").events);
        assertEquals(List.of("fail 400 缺少参数 class_id", "after"), courses("").events);
        assertTrue(posted.isEmpty());
    }

    @Test
    public void endedSessionPosts403() {
        Recorder recorder = courses("101");
        assertEquals(List.of("fail 403 登录已失效，请重新登录", "after"), recorder.events);
        assertEquals(List.of(403), posted);
    }

    @Test
    public void networkErrorFails() {
        Recorder recorder = new Recorder();
        HttpRequest.get(app, "/mockjsdata/", "school_public/school_info").url("http://127.0.0.1:9/").build().execute(recorder);
        recorder.await();
        assertEquals(2, recorder.events.size());
        assertTrue(recorder.events.get(0), recorder.events.get(0).startsWith("fail -1 "));
        assertEquals("after", recorder.events.get(1));
        assertTrue(posted.isEmpty());
    }
}
