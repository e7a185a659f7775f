/*
 * Holds app-wide values and helpers: screen ratio labels, mutable globals, a storage root path,
 * persistence of the user's settings, and Glide image loading. getSetting and setSetting make a
 * round trip through one JSON string stored under the key "setting", and reading also makes sure
 * the configured directory exists. The video-frame helpers show one still from a video and flip
 * the view when asked. The ImageView extensions load any model, with optional circle crop and
 * fade.
 */
package logical.thinking.junyucamera.utils

import android.graphics.Bitmap
import android.hardware.usb.UsbDevice
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.util.Log
import android.widget.ImageView

import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.renneza.common.R
import com.renneza.common.ext.log
import com.renneza.common.utils.SPUtils

import java.io.File
import java.security.MessageDigest

import logical.thinking.junyucamera.http.entity.UserSetting

const val SCREEN_16_9 = "16:9"
const val SCREEN_1_1 = "1:1"
const val SCREEN_4_3 = "4:3"

/**
 * Process-wide mutable values with no synchronisation; any code in the app can read or replace
 * them.
 */
var isNeedLive = true
var usbDevice: UsbDevice? = null

/**
 * Evaluated once, when this file's top-level values are first used, as the external storage root
 * plus a junyucamera folder; it can be reassigned later.
 */
var SDCARD_PATH = Environment.getExternalStorageDirectory().absolutePath + File.separator + "junyucamera"

/**
 * Shared options combine a circle crop with the video frame at 2,000,000 microseconds (two
 * seconds), using the closest frame, so a video URL yields a round still while an image is simply
 * cropped.
 */
private val circleOptions: RequestOptions = RequestOptions.circleCropTransform().frame(2000000)
    .set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST)

fun getSetting(): UserSetting {
    val settingStr = SPUtils.getString("setting")
    settingStr.log()
    // A missing or blank stored string falls back to a default UserSetting, while a malformed one
    // makes Gson throw.
    val userSetting = if (settingStr.isNullOrBlank()) {
        UserSetting()
    } else {
        Gson().fromJson(settingStr, UserSetting::class.java)
    }
    // Runs on every read so that callers can write into sd_path straight away; an existing
    // directory is left as it is.
    FileUtils.createOrExistsDir(userSetting.sd_path)
    if (FileUtils.isDir(userSetting.sd_path)) {
        "是否是目录:${userSetting.sd_path}".log()
    }
    return userSetting
}

fun setSetting(userSetting: UserSetting) {
    val json = Gson().toJson(userSetting)
    json.log()
    SPUtils.putString("setting", json)
}

fun getVideoFrame(url: String?, iv: ImageView) {
    getVideoFrame(url, iv, false)
}

/**
 * The flip is set on the view rather than the bitmap, so it stays for later images in this view
 * until reset; the two-argument overload passes false, which restores 0.
 */
fun getVideoFrame(url: String?, iv: ImageView, needRotation: Boolean) {
    val options = RequestOptions()
    options.frame(2000000)
    options.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST)
    options.transform(object : BitmapTransformation() {

        // The key is built only from the package name and a constant, so every request using this
        // transformation adds the same key part whatever its source.
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            try {
                messageDigest.update((iv.context.packageName + "RotateTransform").toByteArray(charset("utf-8")))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // Returns the decoded frame unchanged; sizing comes from fitCenter below.
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            return toTransform
        }
    })
    // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk.
    Glide.with(iv).load(url)
            .apply(options)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .fitCenter().into(iv)
    if (needRotation) {
        iv.rotation = 180f
    } else {
        iv.rotation = 0f
    }
}

/**
 * T can be any model Glide accepts; the placeholder defaults to black, circle reuses the shared
 * options above, and fade picks a cross-fade instead of no transition.
 */
fun <T> ImageView.load(t: T?, placeHolder: Int = R.color.black, circle: Boolean = false, fade: Boolean = false) {
    Log.e("devuser","第一个为"+t)
    Glide.with(context).asBitmap().load(t).placeholder(placeHolder).apply(if (circle) circleOptions else RequestOptions())
        .transition(if (fade) BitmapTransitionOptions.withCrossFade() else BitmapTransitionOptions()).into(this)
}

fun <T> ImageView.loadAvatar(t: T?) {
    // Loads as a drawable rather than a bitmap, with the shared circle options and a default
    // avatar placeholder.
    Glide.with(this).load(t).placeholder(R.drawable.common_default_avatar).apply(circleOptions).into(this)
}
