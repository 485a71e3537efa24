package com.hyphenate.exceptions;

/**
 * Stand-in for the chat service SDK's exception: an error code and its description.
 */
public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
