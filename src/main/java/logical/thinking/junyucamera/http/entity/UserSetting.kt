/*
 * Holds mutable settings that start with defaults: login credentials, aspect ratio, storage path,
 * three port numbers, device and route strings, and on/off switches.
 */
package logical.thinking.junyucamera.http.entity

import android.os.Environment

class UserSetting {
    var title: String = ""
    var user_name: String = "admin"
    var password: String = "admin"
    var width_ratio: String = "16:9"
    /**
     * Evaluated once per instance, when the object is constructed.
     */
    var sd_path: String = Environment.getExternalStorageDirectory().toString()
    var rtsp_port: Int = 8083
    var rtmpIp: Int = 8082
    var http_port: Int = 8080

    var device_name: String = ""

    var address: String = ""

    var route: String = ""

    var secret: String = ""

    var id: String = ""

    var is_videotape: Boolean = false
    var is_microphone: Boolean = false
    var is_restriction: Boolean = false
    var is_route: Boolean = false

    var brightness: Float = 0f
    /**
     * Both orientation switches start true, and every later switch starts false.
     */
    var isVertical: Boolean = true
    var isHorizontal: Boolean = true
    var isBeauty: Boolean = false
    var isLight: Boolean = false
    var isGps: Boolean = false
    var isTime: Boolean = false
    var isBackground: Boolean = false
}
