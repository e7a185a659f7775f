package com.galmevex.bean.base;

/**
 * The shop backend's reply: {code, message, data}; code 200 is success.
 */
public class Result<T> {

    private int code;
    private String message;
    private T data;

    public Result(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isOk() {
        return code == 200;
    }
}
