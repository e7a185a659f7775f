/*
 * Wraps the login, verification code and register requests of UserApi. All three go through one
 * private adapter that turns Retrofit's success and failure callbacks into the listener's single
 * load call. The register listener has the same signature as the login one, so a method reference
 * adapts it to that adapter.
 */
package com.galmevex.ui.Utils;

import com.galmevex.bean.LoginResponse;
import com.galmevex.network.ApiClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Login, SMS code and register requests; each listener hears on the main thread whether the reply was code 200,
 * the reply, and its message.
 */
public class UserUtils {

    /**
     * Declared with the same signature as getRegisterListener, so either can stand in for the
     * other through a method reference.
     */
    public interface getLoginListener {
        void load(boolean success, LoginResponse loginResponse, String message);
    }

    public interface getRegisterListener {
        void load(boolean success, LoginResponse loginResponse, String message);
    }

    /**
     * md5Password is sent as given; this method does no hashing.
     */
    public static void getLoginInfo(String phone, String md5Password, getLoginListener listener) {
        ApiClient.getUserApi().login(phone, md5Password, callback(listener));
    }

    /**
     * Reuses the login listener because the verify reply is typed LoginResponse too.
     */
    public static void getVerifyInfo(String phone, String type, getLoginListener listener) {
        ApiClient.getUserApi().getVerifyInfo(phone, type, callback(listener));
    }

    public static void getRegisterInfo(String phone, String md5Password, String code, getRegisterListener listener) {
        // listener::load converts the register listener into a getLoginListener so the shared
        // adapter can serve it.
        ApiClient.getUserApi().register(phone, md5Password, code, callback(listener::load));
    }

    /**
     * The adapter gives three outcomes: code 200 gives (true, reply, message); any other code,
     * e.g. 500, gives (false, reply, message) with the reply still passed; and a RetrofitError
     * gives (false, null, fixed text).
     */
    private static Callback<LoginResponse> callback(getLoginListener listener) {
        return new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse loginResponse, Response response) {
                listener.load(loginResponse.getCode() == 200, loginResponse, loginResponse.getMessage());
            }

            @Override
            public void failure(RetrofitError error) {
                // Retrofit 1 reports network errors, non-2xx HTTP statuses and conversion errors
                // here, so each of them ends as the fixed text 网络连接失败 (network connection failed)
                // with no reply.
                listener.load(false, null, "网络连接失败");
            }
        };
    }
}
