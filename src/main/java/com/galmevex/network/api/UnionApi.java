/*
 * Declares two form-encoded POSTs for union goods: one that reads a goods record and one that
 * collects it, each built from a caller-supplied field map.
 */
package com.galmevex.network.api;

import com.galmevex.bean.base.Result;
import com.galmevex.bean.goods.UnionGoods;
import com.galmevex.network.ApiCallback;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface UnionApi {

    @FormUrlEncoded
    @POST("/api/union/getGoodsInfo")
    void getGoodsInfo(@FieldMap Map<String, String> params, ApiCallback<UnionGoods> callback);

    /**
     * Unlike getGoodsInfo, this reply comes through a plain Retrofit Callback typed Result<Void>,
     * so the caller reads the envelope itself and no data payload is typed.
     */
    @FormUrlEncoded
    @POST("/api/union/collect")
    void collect(@FieldMap Map<String, String> params, Callback<Result<Void>> callback);
}
