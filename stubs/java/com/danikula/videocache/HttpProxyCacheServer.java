// Plain stand-in for AndroidVideoCache's local caching proxy: no proxy runs, so the URL is handed back as is.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) { }

    public String getProxyUrl(String url) { return url; }
}
