package android.jiang.com.library.callback;

/**
 * Stand-in for the outside HTTP wrapper library: a download's callback; onSuccess gets the saved File.
 */
public abstract class DownLoadCallBack<T> extends CallBack<T> {

    public abstract void onProgress(long currentBytes);
}
