/*
 * Fetches one notice by its id on the IO dispatcher, then fills the detail screen's title, time
 * and content views from the reply, leaving them blank when it has no data.
 */
package logical.thinking.junyucamera.module.mine.activity

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.entity.Notice

internal suspend fun NotifyDetailActivity.loadNoticeInfo(notice: Notice?) {
    val response = withContext(Dispatchers.IO) {
        // A null notice or id is sent as the string "null".
        HttpService.USER_SERVICE.getNoticeInfo(notice?.id.toString())
    }
    val data = response.data
    findViewById<TextView>(R.id.tv_title)!!.text = data?.title
    findViewById<TextView>(R.id.tv_time)!!.text = data?.createTime
    findViewById<TextView>(R.id.tv_content)!!.text = data?.content
}
