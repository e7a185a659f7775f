package com.galmevex.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of login, SMS code and register: {code, message, data}; data carries the token or the SMS code.
 */
public class LoginResponse {

    private int code;
    private String message;
    @SerializedName("data")
    private LoginInfo loginInfo;

    public int getCode() { return code; }

    public String getMessage() { return message; }

    public LoginInfo getLoginInfo() { return loginInfo; }

    public static class LoginInfo {
        private String code;
        private String token;

        public String getCode() { return code; }

        public String getToken() { return token; }
    }
}
