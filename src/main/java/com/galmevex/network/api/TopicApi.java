/*
 * Declares one form-encoded POST that fetches a topic's details for a token and topic id, answered
 * through an ApiCallback.
 */
package com.galmevex.network.api;

import com.galmevex.bean.TopicInfoResponse;
import com.galmevex.network.ApiCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface TopicApi {

    /**
     * topicId is a String here, so it is sent exactly as the caller formats it.
     */
    @FormUrlEncoded
    @POST("/api/topic/getTopicInfo")
    void getTopicInfo(@Field("token") String token, @Field("topic_id") String topicId,
                      ApiCallback<TopicInfoResponse> callback);
}
