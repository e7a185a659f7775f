package com.galmevex.retrofit;

/**
 * The reply of the Rx Api: {code, message, data}; code 200 is success.
 */
public class HttpResult<T> {
    int code;
    String message;
    T data;
}
