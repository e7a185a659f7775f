/*
 * Declares goods and shop lookup endpoints as form POSTs. Most reply through ApiCallback, which
 * unwraps Result. collect takes a plain Callback<Result<Void>>, so its caller checks the code
 * itself. getCategory has no @FormUrlEncoded because it sends no fields.
 */
package com.galmevex.network.api;

import com.galmevex.bean.ClassifyBean;
import com.galmevex.bean.base.Page;
import com.galmevex.bean.base.Result;
import com.galmevex.bean.goods.GoodsInfo;
import com.galmevex.bean.goods.SimpleGoodsInfo;
import com.galmevex.bean.shop.ShopInfo;
import com.galmevex.network.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface GoodsApi {

    /**
     * The params map can be built with ApiClient.toMap, which turns null values into "".
     */
    @FormUrlEncoded
    @POST("/api/goods/getGoodsInfo")
    void getGoodsInfo(@FieldMap Map<String, String> params, ApiCallback<GoodsInfo> callback);

    @FormUrlEncoded
    @POST("/api/goods/collect")
    void collect(@Field("token") String token, @Field("goods_id") int goodsId, Callback<Result<Void>> callback);

    @FormUrlEncoded
    @POST("/api/goods/getGoodsList")
    void getGoodsList(@FieldMap Map<String, String> params, ApiCallback<Page<SimpleGoodsInfo>> callback);

    @POST("/api/goods/getCategory")
    void getCategory(ApiCallback<List<ClassifyBean.DataBean>> callback);

    /**
     * Although it lives in this interface, this call posts to the shop path.
     */
    @FormUrlEncoded
    @POST("/api/shop/searchShop")
    void searchShop(@Field("keyword") String keyword, ApiCallback<List<ShopInfo>> callback);
}
