package android.jiang.com.library.callback;

import android.jiang.com.library.ws_ret;

import okhttp3.Response;

/**
 * Stand-in for the outside HTTP wrapper library: a request's callback. parseResponse runs on the
 * network thread; everything else on the main thread, onAfter after every outcome. The callbacks
 * of a request whose owner (with) is closed are dropped.
 */
public abstract class CallBack<T> {

    public abstract void onSuccess(T response);

    public abstract void onFail(ws_ret ret);

    public void onAfter() {
    }

    /** Turns the answer into the value handed to onResponse. */
    public T parseResponse(Response response) throws Exception {
        return null;
    }

    /** Hands a parsed answer on; subclasses may sort answers before onSuccess. */
    public void onResponse(T response) {
        onSuccess(response);
    }
}
