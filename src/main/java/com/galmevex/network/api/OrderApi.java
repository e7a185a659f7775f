/*
 * Declares one form-encoded POST for order statistics; the token and a type string go as form
 * fields and the reply is a list.
 */
package com.galmevex.network.api;

import com.galmevex.bean.order.OrderStatistical;
import com.galmevex.network.ApiCallback;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface OrderApi {

    /**
     * The callback is typed to receive a List of OrderStatistical, one element per entry of the
     * reply's list.
     */
    @FormUrlEncoded
    @POST("/api/order/getOrderStatistical")
    void getOrderStatistical(@Field("token") String token, @Field("type") String type,
                             ApiCallback<List<OrderStatistical>> callback);
}
