/*
 * Hands out Retrofit 1 service proxies for each backend API, all created from one shared
 * RestAdapter, plus two helpers that shape request fields. getRestAdapter rebuilds the adapter
 * whenever AppConfig.ENDPOINT differs from the endpoint it was built with, so a changed endpoint
 * takes effect on the next get*Api call.
 */
package com.galmevex.network;

import com.galmevex.global.AppConfig;
import com.galmevex.bean.goods.SpecPriceModel;
import com.galmevex.network.api.CartApi;
import com.galmevex.network.api.GoodsApi;
import com.galmevex.network.api.HomeApi;
import com.galmevex.network.api.UnionApi;
import com.galmevex.network.api.UserApi;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RestAdapter;

/**
 * The shop backend's callback services (Retrofit 1), at AppConfig.ENDPOINT.
 */
public class ApiClient {

    private static RestAdapter restAdapter;
    /**
     * The endpoint the cached adapter was built with, compared on every call to detect a change.
     */
    private static String endpoint;

    /**
     * Synchronized so that concurrent first calls, or calls after an endpoint change, build only
     * one adapter.
     */
    private static synchronized RestAdapter getRestAdapter() {
        if (restAdapter == null || !AppConfig.ENDPOINT.equals(endpoint)) {
            endpoint = AppConfig.ENDPOINT;
            restAdapter = new RestAdapter.Builder().setEndpoint(endpoint).build();
        }
        return restAdapter;
    }

    public static HomeApi getHomeApi() {
        // Each call makes a new proxy bound to the current adapter; a proxy a caller keeps stays
        // on the endpoint it was made with.
        return getRestAdapter().create(HomeApi.class);
    }

    public static GoodsApi getGoodsApi() {
        return getRestAdapter().create(GoodsApi.class);
    }

    public static CartApi getCartApi() {
        return getRestAdapter().create(CartApi.class);
    }

    public static UnionApi getUnionApi() {
        return getRestAdapter().create(UnionApi.class);
    }

    public static UserApi getUserApi() {
        return getRestAdapter().create(UserApi.class);
    }

    /**
     * The chosen specs as a JSON array, e.g. [{"goods_id":1,"spec_id":2,"spec_name":"L","price":"9.90","num":3}].
     */
    public static String toJsonArray(List<SpecPriceModel> list) {
        // Field names in the JSON come from SpecPriceModel's field names, so renaming one changes
        // what the server receives.
        return new Gson().toJson(list);
    }

    /**
     * Each inner array is one {key, value} pair; a null value is sent as "".
     */
    public static Map<String, String> toMap(String[][] pairs) {
        Map<String, String> map = new HashMap<>();
        // Each pair needs at least two elements. A repeated key keeps its last value, so
        // {{"page","1"},{"page","2"}} gives page=2.
        for (String[] pair : pairs) {
            map.put(pair[0], pair[1] == null ? "" : pair[1]);
        }
        return map;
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
