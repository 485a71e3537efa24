package a.a.a;

import java.io.File;

/**
 * Stand-in for an outside image compressor's listener, under the obfuscated name the app calls:
 * a() when it starts, a(File) with the result, a(Throwable) on an error.
 */
public interface d {
    void a();

    void a(File file);

    void a(Throwable e);
}
