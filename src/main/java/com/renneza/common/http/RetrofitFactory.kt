/*
 * Builds one shared OkHttp client and Retrofit instances that use it. The client adds a stored
 * token header to every request, keeps a 500 MiB disk cache under the app cache dir, and rewrites
 * Cache-Control so that online responses expire at once while offline requests are served from the
 * cache. The client is created when RetrofitFactory is first accessed, so BaseApp.app must be
 * usable by then. Set gson before calling createRetrofit, since it is read only at build time.
 */
package com.renneza.common.http

import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import com.renneza.common.app.BaseApp
import com.renneza.common.utils.SPUtils
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {

    /**
     * Key under which SPUtils holds the token sent with every request.
     */
    const val SP_KEY_TOKEN = "token"
    const val HEADER_FRONT_TOKEN = "front-token"
    const val HEADER_AUTHENTICATION = "authentication"

    /**
     * Null means Retrofit uses a default Gson instance.
     */
    var gson: Gson? = null

    /**
     * Each call builds a new Retrofit, but all share okHttpClient and its cache.
     */
    fun createRetrofit(baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(if (gson == null) GsonConverterFactory.create() else GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * Initialized once, on first access of the object.
     */
    val okHttpClient: OkHttpClient =  createOkHttpClient()

    private fun createOkHttpClient(): OkHttpClient {
        //指定缓存路径
        val cache = Cache(File(BaseApp.app.cacheDir, "responses"), 1024 * 1024 * 500L)
        // Level NONE, so this interceptor writes no output.
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        // Interceptors run in the order added: header, then cache rewriting, then logging. The cache
        // rewriting runs again as a network interceptor, so the response is stored with the rewritten headers.
        return OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
            .writeTimeout(30, TimeUnit.SECONDS)//设置写的超时时间
            .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
            .addInterceptor(HeaderIntercept())
            .addInterceptor(AddCacheInterceptor())
            .addNetworkInterceptor(AddCacheInterceptor())
            .cache(cache)
            .addInterceptor(httpLoggingInterceptor)
            .build()
    }

    private class HeaderIntercept : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // The token is read on every request, so a new token applies from the next call; a
            // missing one sends an empty value.
            val request = chain.request()
            //在这里添加请求头
            val token = SPUtils.getString(SP_KEY_TOKEN)
            // addHeader appends, so a front-token header already on the request is kept alongside
            // this one.
            val newRequest = request.newBuilder()
                .addHeader(HEADER_FRONT_TOKEN, token ?: "")
                .build()
            return chain.proceed(newRequest)
        }
    }

    /**
     * 拦截器
     */
    private class AddCacheInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // With max-age 0 and max-stale 365 days, an offline request may use any cached
            // response up to a year old.
            val cacheControl = CacheControl.Builder()
                .maxAge(0, TimeUnit.SECONDS)
                .maxStale(365, TimeUnit.DAYS)
                .build()
            var request = chain.request()
            //如果网络连接不通就从缓存中请求数据
            if (!NetworkUtils.isConnected()) {
                request = request.newBuilder()//无网络
                    .cacheControl(cacheControl)
                    .build()
            }
            // Connectivity is checked again after proceed, so the state can differ from the check
            // before the request.
            val originResponse = chain.proceed(request)
            return if (NetworkUtils.isConnected()) {
                val maxAge = 0 //有网络时缓存立即过期
                originResponse.newBuilder().removeHeader("Pragma")
                    .header("Cache-Control", "public ,max-age=$maxAge")
                    .build()
            } else {
                // 60*60*24*28 = 2,419,200 seconds, i.e. 28 days.
                val maxStale = 60 * 60 * 24 * 28 //无网络
                originResponse.newBuilder().removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                    .build()
            }
        }
    }
}
