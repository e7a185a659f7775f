/*
 * Opens an album limited to one video and passes the chosen path to the video editor, started with
 * request code 1009 so that DynamicPublishActivity.onActivityResult appends the edited result.
 * Implementing () -> Unit lets the click listener hold this action and run it as a plain function.
 */
package logical.thinking.junyucamera.module.community.activity

import android.content.Intent

import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.renneza.common.ext.toast

import logical.thinking.junyucamera.utils.GlideEngine

internal class DynamicPublishPickVideoAction(private val listener: DynamicPublishImageClickListener) : () -> Unit {

    override fun invoke() {
        pickVideo()
    }
    private fun pickVideo() {
        listener.activity.run {
            // Picking is allowed only when no video path is set and the list has fewer than two
            // entries: size 1 opens the album, size 2 shows the toast.
            if (videoString.isNullOrBlank() && imageAdapter.dataManager.size < 2) {
                EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                    .setFileProviderAuthority("${packageName}Fileprovider").filter("video").setCount(1)
                    .start(object : SelectCallback() {
                        override fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean) {
                            for (photo in photos) {
                                // The editor is started by class name, and each returned photo
                                // starts its own editor; setCount(1) limits the album to one pick.
                                val intent = Intent().setClassName(applicationContext, "logical.thinking.junyucamera.module.camera.activity.VideoEditActivity")
                                intent.putExtra("video", photo.path)
                                startActivityForResult(intent, 1009)
                            }
                        }
                    })
            } else {
                toast("视频不能上传多个")
            }
        }
    }
}
