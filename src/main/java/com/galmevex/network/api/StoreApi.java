package com.galmevex.network.api;

import com.galmevex.bean.base.Page;
import com.galmevex.bean.goods.SimpleGoodsInfo;
import com.galmevex.network.ApiCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface StoreApi {

    /**
     * The goods of the token's own store, whatever their status (the store manager's product list).
     */
    @FormUrlEncoded
    @POST("/api/shop/getGoodsList")
    void getGoodsList(@Field("token") String token, @Field("shop_id") int shopId, @Field("page") int page,
                      ApiCallback<Page<SimpleGoodsInfo>> callback);
}
