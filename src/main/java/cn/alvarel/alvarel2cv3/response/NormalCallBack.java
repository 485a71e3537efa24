/*
 * Turns an HTTP answer into a typed BaseModel and routes it by code. parseResponse reads the body
 * once and lets Gson build the type that modelType finds by reflection on the concrete subclass;
 * onResponse then dispatches on the result. If several declared methods take a parameterized
 * BaseModel, which one is used is not defined, since getDeclaredMethods returns methods in no
 * particular order.
 */
package cn.alvarel.alvarel2cv3.response;

import android.jiang.com.library.callback.CallBack;
import android.jiang.com.library.ws_ret;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Parses the answer into BaseModel&lt;T&gt;, T being the parameter of the callback's own handler
 * method (such as handleModel(BaseModel&lt;ExDetailModel&gt;)); the answer's code picks onSuccess,
 * onNoData or onFail, and 403 also posts Integer 403 on EventBus.
 */
public abstract class NormalCallBack extends CallBack<Object> {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_NO_DATA = 204;
    public static final int CODE_SESSION_END = 403;
    private static final Gson gson = new Gson();

    /**
     * Does nothing by default. Subclasses override it to react to code 204.
     */
    public void onNoData(ws_ret ret) {
    }

    @Override
    public Object parseResponse(Response response) throws Exception {
        // An OkHttp body can be read only once, so this is the single read of it.
        return gson.fromJson(response.body().string(), modelType());
    }

    private Type modelType() {
        // Only methods declared in the concrete class are scanned, not inherited ones. For
        // example, a method taking BaseModel<CourseModel> makes getData return a CourseModel.
        for (Method method : getClass().getDeclaredMethods()) {
            Type[] types = method.getGenericParameterTypes();
            if (types.length == 1 && types[0] instanceof ParameterizedType
                    && ((ParameterizedType) types[0]).getRawType() == BaseModel.class) {
                return types[0];
            }
        }
        // When no method qualifies, data is parsed into Gson's generic maps, lists and primitives.
        return new TypeToken<BaseModel<Object>>() {
        }.getType();
    }

    @Override
    public void onResponse(Object response) {
        // Gson returns null for an empty body, which lands in the first branch.
        BaseModel<?> model = (BaseModel<?>) response;
        if (model == null) {
            onFail(new ws_ret(-1, "empty answer"));
        } else if (model.getCode() == CODE_SUCCESS) {
            onSuccess(model);
        } else if (model.getCode() == CODE_NO_DATA) {
            onNoData(new ws_ret(model.getCode(), model.getMsg()));
        } else {
            // After the 403 event is posted, onFail still runs, so the callback's own failure
            // handling also happens.
            if (model.getCode() == CODE_SESSION_END) {
                EventBus.getDefault().post(Integer.valueOf(CODE_SESSION_END));
            }
            onFail(new ws_ret(model.getCode(), model.getMsg()));
        }
    }
}
