package logical.thinking.junyucamera.utils

import android.content.Context
import android.net.Uri
import android.text.style.ForegroundColorSpan
import android.widget.ImageView

import cc.shinichi.library.bean.ImageInfo

import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.engine.ImageEngine
import com.renneza.common.utils.SPUtils

import logical.thinking.junyucamera.http.HttpService

import okhttp3.HttpUrl.Companion.toHttpUrl

/** 相对路径前加上接口主机（相机后台地址的 scheme://host:port）；完整地址原样返回 */
fun String.withApiHost(): String =
    if (startsWith("http://") || startsWith("https://")) this
    else (SPUtils.getString(HttpService.SP_KEY_BASE_URL) ?: HttpService.SHARE_URL).toHttpUrl()
        .resolve("/" + trimStart('/'))?.toString() ?: this

/** 一张图片的地址作为预览用的原图和缩略图 */
fun String.toImageSet(): ImageInfo = ImageInfo().also {
    it.originUrl = this
    it.thumbnailUrl = this
}

object GlideUtils {
    fun load(url: String, iv: ImageView) {
        // Glide.with(iv) ties the request to the view's lifecycle.
        Glide.with(iv).load(url).into(iv)
    }
}

object SpUtils {
    /** 偏好项：当前登录用户的 id */
    const val KEY_USER_ID = "user_id"

    /** 未保存时为 null */
    fun getUserId(): Int? = SPUtils.getInt(KEY_USER_ID).takeIf { it != -1 }
}

/** 评论里的一段文字：type 0 为用户名，1 为其他；只改文字颜色 */
class TouchSpan(val type: Int, color: Int) : ForegroundColorSpan(color)

/** EasyPhotos 相册用 Glide 加载图片 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context).load(uri).into(imageView)
    }

    companion object {
        /**
         * Created once when the companion loads, and every getInstance call returns this same
         * object.
         */
        private val instance = GlideEngine()

        @JvmStatic
        fun getInstance(): GlideEngine = instance
    }
}
