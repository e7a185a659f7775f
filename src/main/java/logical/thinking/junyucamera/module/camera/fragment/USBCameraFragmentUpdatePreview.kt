/*
 * Switches to the main thread, stores the photo path in the fragment's previewPath, then loads
 * that path into the iv_preview image.
 */
package logical.thinking.junyucamera.module.camera.fragment

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.utils.load

/**
 * 更新预览协程方法
 * 在主线程中记录预览路径，并将该路径的图片加载到预览 ImageView
 * @param resultPath 拍照结果的图片路径
 */
suspend fun USBCameraFragment.updatePreview(resultPath: String){
    // If the fragment has no view, requireView below throws after previewPath is already set.
    withContext(Dispatchers.Main) {
        // 更新预览路径属性
        previewPath = resultPath
        // 加载图片到预览 ImageView
        val ivPreview = requireView().findViewById<ImageView>(R.id.iv_preview)!!
        ivPreview.load(resultPath)
    }
    
}
