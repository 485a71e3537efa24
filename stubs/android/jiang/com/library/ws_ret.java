package android.jiang.com.library;

/**
 * Stand-in for the outside HTTP wrapper library: the result code and message of a failed request.
 */
public class ws_ret {
    private final int code;
    private final String msg;

    public ws_ret(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
