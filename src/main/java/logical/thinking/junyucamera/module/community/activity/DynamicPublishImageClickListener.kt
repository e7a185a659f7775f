/*
 * Only the header row at position 0 reacts. It opens PhotoUtils' photo-or-video dialog with the
 * activity's takePhoto, a video capture that reports under request code 0, and an album action
 * that gets this listener.
 */
package logical.thinking.junyucamera.module.community.activity

import android.view.View

import com.renneza.common.utils.PhotoUtils

import logical.thinking.junyucamera.module.community.adapter.DynamicPublishImageAdapter

/**
 * 发布页图片列表的点击：表头（第 0 行）弹出 相册 / 拍照 / 拍视频（结果请求码 0）/ 视频相册
 */
class DynamicPublishImageClickListener(val activity: DynamicPublishActivity) : DynamicPublishImageAdapter.OnItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        if (position != 0) return
        PhotoUtils.showPhotoOrVideoDialog(activity, activity.takePhoto,
            video = { PhotoUtils.takeVideo(activity, 0) }, album = DynamicPublishPickVideoAction(this))
    }
}
