/*
 * Declares the cart endpoints as form POSTs that reply asynchronously through ApiCallback; spec
 * takes the JSON array made by ApiClient.toJsonArray.
 */
package com.galmevex.network.api;

import com.galmevex.bean.ShopYhBean;
import com.galmevex.network.ApiCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface CartApi {

    /**
     * With Void data only the reply code matters, and onApiSuccess receives null.
     */
    @FormUrlEncoded
    @POST("/api/cart/addShopCart")
    void addShopCart(@Field("token") String token, @Field("goods_id") int goodsId, @Field("spec") String spec,
                     ApiCallback<Void> callback);

    @FormUrlEncoded
    @POST("/api/cart/shopDiscount")
    void shopDiscount(@Field("token") String token, @Field("shop_id") int shopId, ApiCallback<ShopYhBean> callback);
}
