package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;

/**
 * The school server's answer: a code, a message and the data.
 */
public class BaseModel<T> implements Serializable {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseModel{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
