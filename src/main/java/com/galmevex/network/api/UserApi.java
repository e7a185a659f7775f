package com.galmevex.network.api;

import com.galmevex.bean.user.UserInfo;
import com.galmevex.network.ApiCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface UserApi {

    @FormUrlEncoded
    @POST("/api/user/getUserInfo")
    void getUserInfo(@Field("token") String token, ApiCallback<UserInfo> callback);
}
