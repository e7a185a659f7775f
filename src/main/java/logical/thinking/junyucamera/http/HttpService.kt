/*
 * Hands out Retrofit service interfaces built against a base address stored in shared preferences,
 * or the built-in default when none is set. Every service getter goes through retrofit(), so a
 * changed address takes effect on the next access.
 */
package logical.thinking.junyucamera.http

import com.renneza.common.http.RetrofitFactory
import com.renneza.common.utils.SPUtils
import logical.thinking.junyucamera.http.service.CommunityService
import logical.thinking.junyucamera.http.service.DeviceService
import logical.thinking.junyucamera.http.service.LiveService
import logical.thinking.junyucamera.http.service.UserService
import retrofit2.Retrofit

object HttpService {
    val SHARE_URL: String
    val SOCKETIO_URL: String

    private const val BASE_URL = "http://203.0.113.10:8080/smart-camera/"

    /** 设置项（SP）：相机后台地址，未设置时用 BASE_URL */
    const val SP_KEY_BASE_URL = "camera_base_url"

    init {
        SHARE_URL = "http://203.0.113.10:8080/admin-camera/downloadApp.html"
        SOCKETIO_URL = "http://203.0.113.10:8084/"
    }
    private var retrofit: Retrofit? = null

    /** 按当前设置的地址取 Retrofit，地址变了就重建 */
    private fun retrofit(): Retrofit {
        val url = SPUtils.getString(SP_KEY_BASE_URL) ?: BASE_URL
        // A new instance is built only when the cached one's base URL string differs from the
        // setting. An identical string keeps the existing instance.
        if (retrofit?.baseUrl()?.toString() != url) retrofit = RetrofitFactory.createRetrofit(url)
        return retrofit!!
    }

    /**
     * This is a getter rather than a stored value, so each read creates a service proxy against
     * whatever Retrofit is current at that moment.
     */
    val USER_SERVICE: UserService get() =
        retrofit().create(UserService::class.java)

    val COMMUNITY: CommunityService get() =
        retrofit().create(CommunityService::class.java)

    val LIVE: LiveService get() =
        retrofit().create(LiveService::class.java)

    val DEVICE: DeviceService get() = retrofit().create(DeviceService::class.java)
}
