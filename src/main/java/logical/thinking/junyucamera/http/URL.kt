package logical.thinking.junyucamera.http

import com.renneza.common.utils.SPUtils

import java.net.URI

/** 网页地址：在相机后台所在的服务器上（地址随 HttpService.SP_KEY_BASE_URL 的设置） */
object URL {
    /** 服务条款页 */
    val RULE_URL: String
        get() = URI(SPUtils.getString(HttpService.SP_KEY_BASE_URL) ?: HttpService.SHARE_URL).resolve("/files/user_protocol.html").toString()
}
