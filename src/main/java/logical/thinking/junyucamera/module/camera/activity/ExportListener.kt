/*
 * Relays GPUMp4Composer export callbacks to the video editing screen. Progress shows the progress
 * bar and disables the toolbar's right icon container, so no second export can start while one
 * runs; failure or cancel hide the bar and enable the container again. Completion asks for a media
 * scan of the written file, returns its Uri as an OK result and closes the activity. Every view
 * change is posted through runOnUiThread, so it runs on the UI thread whatever thread the composer
 * calls from.
 */
package logical.thinking.junyucamera.module.camera.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.blankj.utilcode.util.FileUtils
import com.daasuu.gpuv.composer.GPUMp4Composer

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.view.MyToolbar

/**
 * videoFilePath must be the same output path given to the composer, or the returned Uri and the
 * scan point at a different file.
 */
class ExportListener(
    private val videoFilePath: String,
    private val activity: VideoEditActivity
) : GPUMp4Composer.Listener {

    override fun onFailed(exception: Exception?) {
        activity.runOnUiThread {
            // The visibility check makes a failure before any progress callback leave the bar
            // hidden.
            if (activity.findViewById<ProgressBar>(R.id.progress_bar)!!.visibility == View.VISIBLE) {
                activity.findViewById<ProgressBar>(R.id.progress_bar)!!.visibility = View.GONE
            }
            activity.findViewById<MyToolbar>(R.id.toolbar)!!.findViewById<FrameLayout>(R.id.fl_my_toolbar_right_icon_container)!!.isEnabled = true
        }
    }

    override fun onProgress(progress: Double) {
        activity.runOnUiThread {
            // Only the first progress callback finds the bar GONE, so showing it and disabling the
            // button happen once per export.
            if (activity.findViewById<ProgressBar>(R.id.progress_bar)!!.visibility == View.GONE) {
                activity.findViewById<ProgressBar>(R.id.progress_bar)!!.visibility = View.VISIBLE
                activity.findViewById<MyToolbar>(R.id.toolbar)!!.findViewById<FrameLayout>(R.id.fl_my_toolbar_right_icon_container)!!.isEnabled = false
            }

            // Progress arrives as a fraction, so 0.37 becomes 37 on the bar.
            activity.findViewById<ProgressBar>(R.id.progress_bar)!!.progress =  (progress*100).toInt()

        }

    }

    override fun onCanceled() {
        activity.runOnUiThread {
            if (activity.findViewById<ProgressBar>(R.id.progress_bar)!!.visibility == View.VISIBLE) {
                activity.findViewById<ProgressBar>(R.id.progress_bar)!!.visibility = View.GONE
            }
            activity.findViewById<MyToolbar>(R.id.toolbar)!!.findViewById<FrameLayout>(R.id.fl_my_toolbar_right_icon_container)!!.isEnabled = true
        }
    }

    /**
     * The scan is requested on the calling thread before switching to the UI thread, and the
     * result Uri is built from the same path.
     */
    override fun onCompleted() {
        activity.exportMp4ToGallery(activity.applicationContext, videoFilePath)
        activity.runOnUiThread {
            activity.findViewById<ProgressBar>(R.id.progress_bar)!!.progress = 100
            val intent = Intent()
            intent.setData(Uri.fromFile(FileUtils.getFileByPath(videoFilePath)))
            // 设置results数据
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }


}
