package com.hyphenate;

/**
 * Stand-in for the chat service SDK's callback (in-memory chat service of stubs/).
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
