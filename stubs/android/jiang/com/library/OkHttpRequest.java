/*
 * Builder collects the url, tag, headers and params, and execute turns them into an okhttp3 call:
 * a GET puts the params in the query, any other request posts them as a form with null values sent
 * as empty text. A response that is not 2xx fails with its HTTP code, and an IO error or a thrown
 * exception fails with code -1. A DownLoadCallBack has the body streamed into path/fileName, with
 * onProgress posted for each chunk read; any other callback gets parseResponse on the network
 * thread. Results reach the main thread through deliver, which skips them, onAfter included, when
 * ownerGone finds the tag's owner closed.
 */
package android.jiang.com.library;

import android.jiang.com.library.callback.CallBack;
import android.jiang.com.library.callback.DownLoadCallBack;
import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the outside HTTP wrapper library, on okhttp3: GET or form POST requests and file
 * downloads, with the results delivered on the main thread.
 */
public class OkHttpRequest {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Builder builder;

    private OkHttpRequest(Builder builder) {
        this.builder = builder;
    }

    public <T> void execute(final CallBack<T> callBack) {
        Request.Builder request = new Request.Builder().tag(builder.tag);
        for (Map.Entry<String, String> header : builder.headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        if (builder.get) {
            HttpUrl.Builder url = HttpUrl.get(builder.url).newBuilder();
            for (Map.Entry<String, String> param : builder.params.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            request.url(url.build());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : builder.params.entrySet()) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            request.url(builder.url).post(form.build());
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callBack, null, new ws_ret(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        deliver(callBack, null, new ws_ret(answer.code(), answer.message()));
                    } else if (callBack instanceof DownLoadCallBack) {
                        deliver(callBack, (T) save(answer, (DownLoadCallBack<T>) callBack), null);
                    } else {
                        deliver(callBack, callBack.parseResponse(answer), null);
                    }
                } catch (Exception e) {
                    deliver(callBack, null, new ws_ret(-1, String.valueOf(e.getMessage())));
                }
            }
        });
    }

    private File save(Response answer, final DownLoadCallBack<?> callBack) throws IOException {
        File dir = new File(builder.path);
        dir.mkdirs();
        File file = new File(dir, builder.fileName);
        long total = 0;
        try (InputStream in = answer.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                total += n;
                final long current = total;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onProgress(current);
                    }
                });
            }
        }
        return file;
    }

    private <T> void deliver(final CallBack<T> callBack, final T value, final ws_ret error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ownerGone()) {
                    return;
                }
                try {
                    if (error != null) {
                        callBack.onFail(error);
                    } else {
                        callBack.onResponse(value);
                    }
                } finally {
                    callBack.onAfter();
                }
            }
        });
    }

    /** A request made with(an activity or fragment) is dropped once its owner is closed. */
    private boolean ownerGone() {
        Object owner = builder.tag instanceof Fragment ? ((Fragment) builder.tag).getActivity() : builder.tag;
        return builder.tag instanceof Fragment && owner == null || owner instanceof Activity && ((Activity) owner).isFinishing();
    }

    public static class Builder {
        private String url;
        private Object tag;
        private boolean get;
        private String path;
        private String fileName;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder get() {
            this.get = true;
            return this;
        }

        public Builder with(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder tag(Object tag) {
            return with(tag);
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder addParams(String name, String value) {
            params.put(name, value);
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public OkHttpRequest build() {
            return new OkHttpRequest(this);
        }

        /** Downloads the url into path/fileName. */
        public void downLoad(DownLoadCallBack<?> callBack) {
            get = true;
            build().execute(callBack);
        }
    }
}
