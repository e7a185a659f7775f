/*
 * Records a share of the shown post through the user service on the IO dispatcher and, if the
 * login check and code 200 both pass, loads the post's first media entry as a bitmap.
 */
package logical.thinking.junyucamera.module.community.activity

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.renneza.common.ext.log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.HttpService

/*
* 分享动态
* */
suspend fun DynamicDetailActivity.shareDynamicDetail() {
    val response = withContext(Dispatchers.IO) { HttpService.USER_SERVICE.share("${dynamicDetail?.id}") }
    // checkLogin runs before the code test, and && skips the code test when it fails.
    if (response.checkLogin(this) && response.code == 200) {
        val picList = dynamicDetail?.pictureOrVideo?.split(",")
        log("分享图片:" + picList)
        // Image 加载的图片
        val iv_share = findViewById<ImageView>(R.id.iv_share)
        // split always returns at least one entry, so first() cannot throw.
        Glide.with(iv_share.context).asBitmap().load(picList?.first()).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            }
        })
    }
}
