/*
 * Builds one Retrofit 2 client with an OkHttp disk cache, Gson conversion and RxJava 2 call
 * adapters, and creates the Api proxy from it. getInstance hands out the cached client and builds
 * a fresh one whenever AppConfig.ENDPOINT no longer matches the endpoint captured at construction.
 * An Api kept across an endpoint change keeps the old base URL, so fetching it through
 * getInstance().createApi() each time picks up the change.
 */
package com.galmevex.retrofit;

import com.galmevex.global.AppConfig;
import com.galmevex.global.BaseApp;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Rx Api at AppConfig.ENDPOINT, built again when the endpoint changes.
 */
public class RetrofitClient {

    /**
     * Replaced, never changed in place, when the endpoint moves.
     */
    private static RetrofitClient instance;
    private final Api api;
    /**
     * Snapshot of the endpoint at construction; getInstance compares it with the live value.
     */
    private final String endpoint;

    /**
     * Needs BaseApp.getContext() to return a context already, because the cache directory comes
     * from it.
     */
    private RetrofitClient() {
        endpoint = AppConfig.ENDPOINT;
        // Both timeouts are in milliseconds; the response cache lives under the app's cache
        // directory and its size limit is in bytes.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(AppConfig.HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(AppConfig.HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .cache(new Cache(new File(BaseApp.getContext().getCacheDir(), AppConfig.RESPONSE_CACHE),
                        AppConfig.RESPONSE_CACHE_SIZE))
                .build();
        // Retrofit rejects a base URL whose path does not end in '/', so ENDPOINT has to keep that
        // trailing slash.
        api = new Retrofit.Builder()
                .baseUrl(endpoint)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * synchronized so that two threads seeing a stale or missing instance cannot both build and
     * publish a client.
     */
    public static synchronized RetrofitClient getInstance() {
        // Example: with the instance built for endpoint A, setting ENDPOINT to B makes the next
        // call see A not equal to B and build a new client.
        if (instance == null || !AppConfig.ENDPOINT.equals(instance.endpoint)) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public Api createApi() {
        return api;
    }
}
