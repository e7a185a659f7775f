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

    /**
     * Puts one of the store's goods on sale (status 1, ShopGoodsStatus.PUTAWAY) or off sale (2, SOLDOUT); the reply
     * is the goods as stored.
     */
    @FormUrlEncoded
    @POST("/api/shop/setGoodsStatus")
    void setGoodsStatus(@Field("token") String token, @Field("goods_id") int goodsId, @Field("status") String status,
                        ApiCallback<SimpleGoodsInfo> callback);

    /**
     * Deletes one of the store's goods.
     */
    @FormUrlEncoded
    @POST("/api/shop/delGoods")
    void delGoods(@Field("token") String token, @Field("goods_id") int goodsId, ApiCallback<Object> callback);
}
