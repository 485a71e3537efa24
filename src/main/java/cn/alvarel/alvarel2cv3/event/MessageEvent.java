package cn.alvarel.alvarel2cv3.event;

/**
 * An EventBus event by code: 10004 a letter arrived, 10005 letters read, 10013 offline letters stored.
 */
public class MessageEvent {
    private final int code;

    public MessageEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
