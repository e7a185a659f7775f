/*
 * initView binds the WeChat friend and Moments buttons to one share action each, with this
 * activity as the UMShareListener. onResult records the share on the server and closes the page,
 * while errors and cancels only show a toast and keep it open.
 */
package logical.thinking.junyucamera.module.community.activity

import android.view.View
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.renneza.common.ext.debugToast
import com.renneza.common.ext.toast
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.entity.DynamicDetail

/**
 * 分享动态（extra "share"）到微信好友或朋友圈；分享成功后记录到服务端（我的分享）
 */
class SharesActivity : BaseActivity(R.layout.activity_shares), UMShareListener {

    private lateinit var detail: DynamicDetail

    override fun initView() {
        // The extra must hold a DynamicDetail, since a missing one fails this cast.
        detail = intent.getSerializableExtra("share") as DynamicDetail
        findViewById<TextView>(R.id.tv_content)!!.text = detail.content
        mapOf(R.id.tv_share_wechat to SHARE_MEDIA.WEIXIN, R.id.tv_share_circle to SHARE_MEDIA.WEIXIN_CIRCLE).forEach { (id, platform) ->
            findViewById<View>(id)!!.setOnClickListener {
                val web = UMWeb(HttpService.SHARE_URL)
                // A null title falls back to the content.
                web.setTitle(detail.title ?: detail.content)
                web.setDescription(detail.content)
                ShareAction(this).withMedia(web).setPlatform(platform).setCallback(this).share()
            }
        }
        findViewById<View>(R.id.tv_cancel)!!.setOnClickListener { finish() }
    }

    override fun onStart(platform: SHARE_MEDIA?) {
    }

    /**
     * Called when sharing succeeds. The page closes only after the server call succeeds, and a
     * failure leaves it open with a debug toast.
     */
    override fun onResult(platform: SHARE_MEDIA?) {
        lifecycleScope.launch {
            try {
                // The id is sent as text.
                withContext(Dispatchers.IO) { HttpService.USER_SERVICE.share("${detail.id}") }
                toast("分享成功")
                finish()
            } catch (e: Exception) {
                debugToast(e)
            }
        }
    }

    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
        toast("分享失败")
    }

    override fun onCancel(platform: SHARE_MEDIA?) {
        toast("取消分享")
    }
}
