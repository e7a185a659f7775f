/*
 * loadData parses the "msg" extra with Gson into a Notice and hands it to loadNoticeInfo in a
 * lifecycleScope coroutine, so the work is cancelled with the activity. Gson yields null when the
 * extra is missing.
 */
package logical.thinking.junyucamera.module.mine.activity

import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson
import com.renneza.common.http.MyDispatchers

import kotlinx.coroutines.launch

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity
import logical.thinking.junyucamera.http.entity.Notice

/** 消息详情：extra "msg" 是所点的消息（Notice 的 JSON），按它取详情填入标题、时间、内容 */
class NotifyDetailActivity : BaseActivity(R.layout.activity_notify_detail) {
    override fun loadData() {
        val notice = Gson().fromJson(intent.getStringExtra("msg"), Notice::class.java)
        lifecycleScope.launch(MyDispatchers.errorMainContext) { loadNoticeInfo(notice) }
    }
}
