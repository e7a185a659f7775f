/*
 * Creates the proxy on the first getProxy call and returns that one afterwards. It keeps the
 * application context, not the caller's.
 */
package logical.thinking.junyucamera.utils.cache

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer

/** 视频边下边播的缓存代理，全局一个 */
object ProxyVideoCacheManager {
    private var proxy: HttpProxyCacheServer? = null

    fun getProxy(context: Context): HttpProxyCacheServer =
        proxy ?: HttpProxyCacheServer(context.applicationContext).also { proxy = it }
}
