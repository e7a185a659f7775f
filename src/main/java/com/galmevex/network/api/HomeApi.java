/*
 * Declares the home-page ad list call; the params go as form fields, and each entry comes back as
 * a BannerInfo.
 */
package com.galmevex.network.api;

import com.galmevex.bean.BannerInfo;
import com.galmevex.network.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface HomeApi {

    @FormUrlEncoded
    @POST("/api/home/getAdList")
    void getAdList(@FieldMap Map<String, String> params, ApiCallback<List<BannerInfo>> callback);
}
