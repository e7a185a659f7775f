/*
 * Plays the video named by the "video" intent extra, shows a strip of thumbnails taken from it,
 * and exports it with GPUMp4Composer into the public Movies folder. onCreate wires the thumbnail
 * adapter, the player, the play/pause button and the export button, then calls initThumbs, which
 * reads the duration and fills the adapter from an IO coroutine. ExportListener drives the export
 * UI and, once the export completes, calls back exportMp4ToGallery and finishes this activity with
 * the result. The lifecycle overrides pause the player on pause and stop, restart it on restart
 * and stop it on destroy.
 */
package logical.thinking.junyucamera.module.camera.activity

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daasuu.gpuv.composer.GPUMp4Composer
import com.renneza.common.ext.log

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity
import logical.thinking.junyucamera.view.MyToolbar
import logical.thinking.junyucamera.view.TextureVideoPlayer

class VideoEditActivity : BaseActivity(R.layout.activity_video_edit) {
    var route = 0
    var path = ""
    lateinit var adapter: ShotAdapter
    /**
     * initThumbs caps this at 30: a 45 s video gives 30, a 12 s video gives 12.
     */
    var mThumbSelTime = 30
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = ShotAdapter()
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        // Without the extra the path is empty.
        path = intent.getStringExtra("video").orEmpty()
        findViewById<TextureVideoPlayer>(R.id.textureView)!!.setUrl(path)
        log("视频播放:$path")
        initThumbs()
        findViewById<ImageView>(R.id.button)!!.apply {
            this.setOnClickListener {
                val player = this@VideoEditActivity.findViewById<TextureVideoPlayer>(R.id.textureView)!!
                if (player.isPlaying) {
                    player.pause()
                } else {
                    player.play()
                }
            }
        }
        findViewById<MyToolbar>(R.id.toolbar)!!.apply {
            this.findViewById<FrameLayout>(R.id.fl_my_toolbar_right_icon_container)!!.apply {
                this.setOnClickListener {
                    val videoFilePath = getVideoFilePath()
                    // Each click starts a new composer writing to a freshly named file, and the
                    // same path goes to the listener so its result matches the written output.
                    GPUMp4Composer(path, videoFilePath)
                        .listener(ExportListener(videoFilePath, this@VideoEditActivity))
                        .start()
                }
            }
        }
    }

    private fun getAndroidMoviesFolder(): File {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
    }

    fun getVideoFilePath(): String {
        // The name carries the time down to the second in the pattern yyyyMM_dd-HHmmss.
        return (getAndroidMoviesFolder().absolutePath + "/juyucamera_" + SimpleDateFormat("yyyyMM_dd-HHmmss")
            .format(Date())) + ".mp4"
    }


    fun exportMp4ToGallery(context: Context, filePath: String) {
        // The media scanner indexes the file into the gallery (inserting a row with the DATA column
        // is refused for apps targeting Android 10 and later).
        MediaScannerConnection.scanFile(context, arrayOf(filePath), arrayOf("video/mp4"), null)
    }


    override fun onDestroy() {
        super.onDestroy()
        findViewById<TextureVideoPlayer>(R.id.textureView)!!.stop()
    }

    override fun onStop() {
        super.onStop()
        if (findViewById<TextureVideoPlayer>(R.id.textureView)!!.isPlaying) {
            findViewById<TextureVideoPlayer>(R.id.textureView)!!.pause()
        }
    }

    override fun onPause() {
        super.onPause()
        if (findViewById<TextureVideoPlayer>(R.id.textureView)!!.isPlaying) {
            findViewById<TextureVideoPlayer>(R.id.textureView)!!.pause()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Playback resumes whenever the screen comes back, even if it was paused with the button
        // before leaving.
        if (!findViewById<TextureVideoPlayer>(R.id.textureView)!!.isPlaying) {
            findViewById<TextureVideoPlayer>(R.id.textureView)!!.play()
        }
    }

    private fun initThumbs() {
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(this, Uri.parse(path))
        // Duration is in milliseconds, and the !! throws if the metadata lacks it.
        val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt()
        val seconds = duration / 1000
        mThumbSelTime = if (seconds > 30) 30 else seconds

        val thumbCount: Int
        val timeInterval: Int //每次位移时间
        // For a clip of 29900 to 30299 ms, ten frames are spread evenly: 30000 ms gives 3000 ms,
        // i.e. 3,000,000 us between frames. Otherwise frames are a fixed 3 s apart: 45000 ms gives
        // 15 frames at 0, 3, ... 42 s, and a clip under 3 s gives none.
        if (duration in 29900 until 30300) {
            thumbCount = 10
            timeInterval = duration / thumbCount * 1000  //us
        } else {
            timeInterval = 1000000 * 3    //us
            thumbCount = (duration.toLong() * 1000 / timeInterval).toInt()
        }
        adapter.data.clear()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    for (i in 0 until thumbCount) {
                        // OPTION_CLOSEST_SYNC returns the nearest sync frame, so a thumbnail may
                        // sit a little off its requested time.
                        val bitmap = mmr.getFrameAtTime(timeInterval.toLong() * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                        withContext(Dispatchers.Main) {
                            // Each bitmap is handed to the main thread, because addData updates
                            // the RecyclerView.
                            adapter.addData(bitmap!!)
                        }
                    }
                } finally {
                    // The retriever is released after the last frame, or when the screen is left
                    // or a frame fails, because the loop uses it on the IO thread.
                    mmr.release()
                }
                // This runs on the IO thread after the retriever is released, once all frames are
                // added.
                log("总长：${adapter.data.size}")
            }
        }
        // The clicked position is multiplied by 3, so the fifth thumbnail (position 4) passes 12
        // to seekTo.
        adapter.setOnItemClickListener { _, _, position ->
            findViewById<TextureVideoPlayer>(R.id.textureView)!!.seekTo(position * 3)
        }
    }

    /**
     * Each item is one extracted frame, shown in item_thumb_iv.
     */
    class ShotAdapter : BaseQuickAdapter<Bitmap, BaseViewHolder>(R.layout.item_thumb) {
        override fun convert(helper: BaseViewHolder, item: Bitmap?) {
            helper.getView<ImageView>(R.id.item_thumb_iv).setImageBitmap(item)
        }
    }
}
