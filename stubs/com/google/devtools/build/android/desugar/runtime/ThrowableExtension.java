package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for the desugaring runtime's throwable helper: prints the stack trace.
 */
public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
