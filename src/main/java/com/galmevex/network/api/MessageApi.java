/*
 * Declares one form-encoded POST that asks for the unread message count; the reply arrives
 * asynchronously through an ApiCallback typed to UnreadMessage.
 */
package com.galmevex.network.api;

import com.galmevex.bean.msg.UnreadMessage;
import com.galmevex.network.ApiCallback;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface MessageApi {

    /**
     * Each entry of params is sent as one form field, so the caller supplies every field name and
     * value.
     */
    @FormUrlEncoded
    @POST("/api/message/getNewMessageNum")
    void getNewMessageNum(@FieldMap Map<String, String> params, ApiCallback<UnreadMessage> callback);
}
