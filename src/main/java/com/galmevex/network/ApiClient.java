package com.galmevex.network;

import com.galmevex.global.AppConfig;
import com.galmevex.network.api.HomeApi;

import java.util.HashMap;
import java.util.Map;

import retrofit.RestAdapter;

/**
 * The shop backend's callback services (Retrofit 1), at AppConfig.ENDPOINT.
 */
public class ApiClient {

    private static RestAdapter restAdapter;
    private static String endpoint;

    private static synchronized RestAdapter getRestAdapter() {
        if (restAdapter == null || !AppConfig.ENDPOINT.equals(endpoint)) {
            endpoint = AppConfig.ENDPOINT;
            restAdapter = new RestAdapter.Builder().setEndpoint(endpoint).build();
        }
        return restAdapter;
    }

    public static HomeApi getHomeApi() {
        return getRestAdapter().create(HomeApi.class);
    }

    /**
     * Each inner array is one {key, value} pair; a null value is sent as "".
     */
    public static Map<String, String> toMap(String[][] pairs) {
        Map<String, String> map = new HashMap<>();
        for (String[] pair : pairs) {
            map.put(pair[0], pair[1] == null ? "" : pair[1]);
        }
        return map;
    }

    public static com.galmevex.network.api.UserApi getUserApi() {
        return getRestAdapter().create(com.galmevex.network.api.UserApi.class);
    }

    public static com.galmevex.network.api.MessageApi getMessageApi() {
        return getRestAdapter().create(com.galmevex.network.api.MessageApi.class);
    }

    public static com.galmevex.network.api.OrderApi getOrderApi() {
        return getRestAdapter().create(com.galmevex.network.api.OrderApi.class);
    }

    public static com.galmevex.network.api.TopicApi getTopicApi() {
        return getRestAdapter().create(com.galmevex.network.api.TopicApi.class);
    }

    public static com.galmevex.network.api.StoreApi getStoreApi() {
        return getRestAdapter().create(com.galmevex.network.api.StoreApi.class);
    }
}
