/*
 * Adapts ImageInfo items for a nine-grid image view, where each cell shows the item's thumbnail
 * and a tap opens ImagePreview over the whole list. The preview starts at the tapped index and
 * uses a circular progress layout, whose bar and percentage text follow the original image's
 * loading progress.
 */
package logical.thinking.junyucamera.module.community.activity

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import cc.shinichi.library.view.listener.OnOriginProgressListener

import com.google.gson.Gson
import com.jaeger.ninegridimageview.NineGridImageViewAdapter
import com.renneza.common.ext.log

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.utils.load

class DynamicDetailActivityImageAdapter : NineGridImageViewAdapter<ImageInfo>() {

    /**
     * Adds nothing to the base class and returns its view unchanged.
     */
    override fun generateImageView(context: Context?): ImageView? {
        return super.generateImageView(context)
    }

    override fun onItemImageClick(
        context: Context?,
        imageView: ImageView?,
        index: Int,
        list: List<ImageInfo>
    ) {
        // Logs the tapped item as JSON for debugging.
        Log.d("调试", "onItemImageClick: ${Gson().toJson(list[index]).toString()}")
        // The context is non-null-asserted, so a null context throws NullPointerException before
        // the preview opens.
        ImagePreview.getInstance()
            // 上下文
            .setContext(context!!)
            // 设置从第几张开始看
            .setIndex(index)
            .setImageInfoList(list)
            // 使用默认加载策略
            .setLoadStrategy(ImagePreview.LoadStrategy.Default)
            // 关闭下拉退出和上拉退出
            .setEnableDragClose(false)
            .setEnableUpDragClose(false)
            // 设置缩放动画时长
            .setZoomTransitionDuration(300)
            // 自定义加载进度view的布局 + 进度的回调
            .setProgressLayoutId(
                ImagePreview.PROGRESS_THEME_CIRCLE_TEXT,
                object : OnOriginProgressListener {
                    // A progress of 42 sets the bar to 42 and the text to "42%"; safe calls skip
                    // either view if it is not found.
                    override fun progress(parentView: View?, progress: Int) {
                        log("progress: $progress")

                        // 获取到含有 id="sh_progress_view" 的ProgressBar，根据 progress 更新当前进度值
                        parentView?.findViewById<ProgressBar>(R.id.sh_progress_view)?.progress =
                            progress

                        // 获取到含有 id="sh_progress_text"的TextView，用于显示百分比
                        parentView?.findViewById<TextView>(R.id.sh_progress_text)?.text =
                            "$progress%"
                    }

                    // Leaves the progress layout as it is once loading ends.
                    override fun finish(parentView: View?) {
                        // 当前进度加载完成，这里可以对parentView进行隐藏等操作
                    }
                })
            .start()
    }

    override fun onDisplayImage(context: Context?, imageView: ImageView?, photo: ImageInfo?) {
        // Cells show the thumbnail URL rather than the original image; a null imageView skips
        // loading.
        imageView?.load(photo?.thumbnailUrl)
    }
}
