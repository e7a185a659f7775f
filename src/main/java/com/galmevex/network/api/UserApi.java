/*
 * Declares the account requests: the user profile for a token, plus login, verification code and
 * registration by mobile number. The last three reply through a plain Retrofit Callback of
 * LoginResponse, so the caller checks the reply code itself, as UserUtils does.
 */
package com.galmevex.network.api;

import com.galmevex.bean.LoginResponse;
import com.galmevex.bean.user.UserInfo;
import com.galmevex.network.ApiCallback;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface UserApi {

    /**
     * This request alone goes through ApiCallback and is typed to UserInfo.
     */
    @FormUrlEncoded
    @POST("/api/user/getUserInfo")
    void getUserInfo(@Field("token") String token, ApiCallback<UserInfo> callback);

    /**
     * password is sent exactly as given; LoginActivity passes the MD5 of what was typed.
     */
    @FormUrlEncoded
    @POST("/api/user/login")
    void login(@Field("mobile") String mobile, @Field("password") String password, Callback<LoginResponse> callback);

    /**
     * Its reply is typed LoginResponse like login's, so UserUtils can use one callback adapter for
     * all three requests.
     */
    @FormUrlEncoded
    @POST("/api/user/getVerifyInfo")
    void getVerifyInfo(@Field("mobile") String mobile, @Field("type") String type, Callback<LoginResponse> callback);

    @FormUrlEncoded
    @POST("/api/user/register")
    void register(@Field("mobile") String mobile, @Field("password") String password, @Field("code") String code,
                  Callback<LoginResponse> callback);
}
