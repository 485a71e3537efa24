package a.a.a;

import java.io.File;

/**
 * Stand-in for the image compressor's listener: a() on start, a(File) with the result, a(Throwable) on an error.
 */
public interface d {
    void a();

    void a(File file);

    void a(Throwable e);
}
