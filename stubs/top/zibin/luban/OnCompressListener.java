package top.zibin.luban;

import java.io.File;

/**
 * Stand-in for the image compressor's listener: told on start, with the result, or of an error.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
