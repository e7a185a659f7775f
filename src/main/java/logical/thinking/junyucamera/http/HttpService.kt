package logical.thinking.junyucamera.http

import com.renneza.common.http.RetrofitFactory
import logical.thinking.junyucamera.http.service.CommunityService
import logical.thinking.junyucamera.http.service.DeviceService
import logical.thinking.junyucamera.http.service.LiveService
import logical.thinking.junyucamera.http.service.UserService
import retrofit2.Retrofit

object HttpService {
    val SHARE_URL: String
    val SOCKETIO_URL: String

    private const val BASE_URL = "http://203.0.113.10:8080/smart-camera/"

    init {
        SHARE_URL = "http://203.0.113.10:8080/admin-camera/downloadApp.html"
        SOCKETIO_URL = "http://203.0.113.10:8084/"
    }
    private val retrofit = RetrofitFactory.createRetrofit(BASE_URL)

    val USER_SERVICE: UserService by lazy {
        retrofit.create(UserService::class.java)
    }

    val COMMUNITY: CommunityService by lazy {
        retrofit.create(CommunityService::class.java)
    }

    val LIVE: LiveService by lazy {
        retrofit.create(LiveService::class.java)
    }

    val DEVICE: DeviceService by lazy { retrofit.create(DeviceService::class.java) }
}
