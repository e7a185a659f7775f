// Working replacement for okhttputils' LoggerInterceptor: logs each request (and, when asked, the response) with
// android.util.Log under the given tag, then hands the call on unchanged.
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class LoggerInterceptor implements Interceptor {
    private static final long MAX_LOGGED_BODY = 64 * 1024;
    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag == null || tag.isEmpty() ? "OkHttpUtils" : tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only the method and URL are logged here; headers and the request body are not, unlike
        // okhttputils, which logs both.
        Log.d(tag, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        if (showResponse) {
            StringBuilder line = new StringBuilder().append(response.code()).append(' ').append(request.url());
            MediaType type = response.body() != null ? response.body().contentType() : null;
            if (type != null && isText(type)) {
                line.append('\n').append(response.peekBody(MAX_LOGGED_BODY).string());
            }
            Log.d(tag, line.toString());
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        String subtype = type.subtype();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.equals("x-www-form-urlencoded");
    }
}
