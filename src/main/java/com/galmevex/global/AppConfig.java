/*
 * Holds app-wide settings that other code reads statically: the backend address, network and
 * response-cache limits, whether the WeChat entry point is closed, the current user, and int codes
 * 0 to 7 for product categories. getImageUrl joins stored image paths onto ENDPOINT.
 */
package com.galmevex.global;

import android.text.TextUtils;

import com.galmevex.bean.user.UserInfo;

public final class AppConfig {
    public static boolean close_wx = true;
    public static final boolean DEBUG = false;
    public static UserInfo USER;
    public static String ENDPOINT = "http://backend.example/";
    /**
     * Both timeouts evaluate to 30,000.
     */
    public static final long HTTP_CONNECT_TIMEOUT = 30 * 1000;
    public static final long HTTP_READ_TIMEOUT = 30 * 1000;
    public static final String RESPONSE_CACHE = "rcache";
    /**
     * Evaluates to 10,485,760, which is ten times 1024 × 1024.
     */
    public static final long RESPONSE_CACHE_SIZE = 10 * 1024 * 1024;

    public static final int ISVIP = 0;
    public static final int MEMBER = 1;//会员
    public static final int YUSHOU = 2;//预售
    public static final int GOOD = 3;//优品
    public static final int SUPER = 4;//超级代理
    public static final int NEW = 5;//新人专享
    public static final int XSYH = 6;//限时优惠
    public static final int RECOMMEND = 7;


    /**
     * 获取完全图片地址
     */
    public static String getImageUrl(String path) {
        // Null and empty paths both give "" rather than a URL made from the endpoint alone.
        if (TextUtils.isEmpty(path)) return "";
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            // Relative paths are appended unchanged, so "img/a.png" becomes ENDPOINT +
            // "img/a.png"; ENDPOINT already ends in a slash.
            return ENDPOINT + path;
        } else {
            return path;
        }
    }


}
