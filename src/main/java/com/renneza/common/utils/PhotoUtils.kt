/*
 * Drives image and video picking through the TakePhoto library and Android intents. The two dialog
 * builders inflate a bottom sheet, wire each row to the album, the camera or caller-supplied video
 * callbacks, and dismiss the sheet once a row is tapped. The photo rows reach the private album
 * and camera helpers, which may ask for cropping via getCropOptions. Photo results come back
 * through TakePhoto's own callbacks. Video results come back through onActivityResult, where
 * parseVideoData turns the returned Intent into a file path.
 */
package com.renneza.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renneza.common.R
import com.renneza.common.ext.log
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.CropOptions
import java.io.File

object PhotoUtils {

    /**
     * 弹出相册或者拍照弹窗
     */
    fun showPhotoDialog(
        context: Context, takePhoto: TakePhoto, crop: Boolean = false,
        count: Int = 1
    ) {
        // The count limits the album pick; the camera delivers one image.
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.common_dialog_select_photo)
        // Either row may be missing from the layout, so the lookups are nullable and the listeners
        // are set with safe calls.
        val albumLl = dialog.findViewById<LinearLayout>(R.id.common_dialog_album)
        val takePhotoLl = dialog.findViewById<LinearLayout>(R.id.common_dialog_take_photo)
        albumLl?.setOnClickListener {
            getPhotoByAlbum(takePhoto, crop, count)
            dialog.dismiss()
        }
        takePhotoLl?.setOnClickListener {
            getPhotoByCamera(takePhoto, crop)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 弹出相册、拍照、短视频拍摄、短视频相册弹窗
     */
    fun showPhotoOrVideoDialog(
        context: Context, takePhoto: TakePhoto, crop: Boolean = false,
        count: Int = 1, video: () -> Unit, album: () -> Unit
    ) {
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.common_dialog_select_photo1)
        val albumLl = dialog.findViewById<LinearLayout>(R.id.common_dialog_album)
        val takePhotoLl = dialog.findViewById<LinearLayout>(R.id.common_dialog_take_photo)
        // Unlike the photo rows, the two video rows only run the supplied lambdas, so capturing or
        // picking video is left to the caller, for example via takeVideo.
        val takeVideoLl = dialog.findViewById<LinearLayout>(R.id.common_dialog_take_video)
        val takeVideoAlbumLl = dialog.findViewById<LinearLayout>(R.id.common_dialog_take_video_album)
        albumLl?.setOnClickListener {
            getPhotoByAlbum(takePhoto, crop, count)
            dialog.dismiss()
        }
        takePhotoLl?.setOnClickListener {
            getPhotoByCamera(takePhoto, crop)
            dialog.dismiss()
        }
        takeVideoLl?.setOnClickListener {
            video()
            dialog.dismiss()
        }
        takeVideoAlbumLl?.setOnClickListener {
            album()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 相册
     */
    private fun getPhotoByAlbum(takePhoto: TakePhoto, crop: Boolean = false, count: Int = 1) {
        // Both paths go through the multi-pick API, limited to count images.
        if (crop) {
            takePhoto.onPickMultipleWithCrop(count, getCropOptions(takePhoto))
        } else {
            takePhoto.onPickMultiple(count)
        }
    }

    /**
     * 拍照
     */
    private fun getPhotoByCamera(takePhoto: TakePhoto, crop: Boolean = false) {
        // Each capture gets a new file named by the current millisecond under a temp folder of
        // external storage, so repeated shots don't overwrite one another.
        val file = File(
            Environment.getExternalStorageDirectory(),
            "/temp/" + System.currentTimeMillis() + ".jpg"
        )
        // The temp folder is created on first use, and the result of mkdirs is not checked.
        if (file.parentFile?.exists() == false) {
            file.parentFile?.mkdirs()
        }
        // TakePhoto writes the captured image to this file URI.
        val imageUri = Uri.fromFile(file)
        if (crop) {
            takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(takePhoto))
        } else {
            takePhoto.onPickFromCapture(imageUri)
        }
    }

    /**
     * 裁剪
     */
    fun getCropOptions(takePhoto: TakePhoto): CropOptions {
        // This also turns on compression for the given TakePhoto, capping output at 100 * 1024 =
        // 102400 bytes and 800 pixels and not keeping the raw file. Asking for crop options
        // therefore changes compression for later results too.
        takePhoto.onEnableCompress(
            CompressConfig.Builder()
                .setMaxSize(100 * 1024)
                .setMaxPixel(800)
                .enableReserveRaw(false)
                .create(), false
        )
        val builder = CropOptions.Builder()

        // 800:800 gives a square 1:1 crop ratio.
        builder.setAspectX(800).setAspectY(800)

        // 是否使用TakePhoto自带的裁剪工具
        builder.setWithOwnCrop(false)
        return builder.create()
    }

    /**
     * 录制视频
     */
    fun takeVideo(activity: Activity, requestCode: Int) {
        try {
            StrictMode::class.java.getMethod("disableDeathOnFileUriExposure").invoke(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        // Quality 1 asks for high quality. The duration limit is in seconds, so clips stop at 15
        // seconds.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)//时间限制，默认是无限时长
        // The result arrives in the activity's onActivityResult with this requestCode, and its
        // Intent is what parseVideoData expects.
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * 获取拍摄的视频Path
     */
    fun parseVideoData(context: Context, data: Intent): String? {
        val videoUri = data.data
        val proj = arrayOf(MediaStore.Video.Media.DATA)
        if (videoUri != null) {
            // The DATA column is queried because it holds a file-system path.
            val cursor = context.getContentResolver().query(videoUri, proj, null, null, null)
            if (cursor != null) {
                try {
                    //获取视频文件路径
                    cursor.moveToFirst()
                    val columnIndex = cursor.getColumnIndexOrThrow(proj[0])
                    val videoPath = cursor.getString(columnIndex)
                    log("videoPath: $videoPath")
                    return videoPath
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // The cursor is closed on every path, including the successful return.
                    cursor.close()
                }
            }
        }
        // Reached when the Intent carries no URI, the query gives no cursor, or reading the row
        // failed.
        return null
    }
}
