/*
 * show lists the reasons. Picking one launches a coroutine in the activity's lifecycleScope that
 * posts the report through USER_SERVICE.add on IO and toasts the outcome.
 */
package logical.thinking.junyucamera.widget

import android.app.Activity
import android.app.AlertDialog

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.renneza.common.ext.debugToast
import com.renneza.common.ext.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logical.thinking.junyucamera.http.HttpService

/**
 * 举报：选一个理由后作为意见反馈提交（内容写明被举报的对象），提交结果以提示显示
 */
class ReportDialog(private val activity: Activity) {

    private val reasons = arrayOf("垃圾广告", "色情低俗", "违法违规", "侵犯权益", "其他")

    fun show(dynamicId: Int?, authorId: Int?, reportType: Int) {
        AlertDialog.Builder(activity).setTitle("举报").setItems(reasons) { _, which ->
            (activity as AppCompatActivity).lifecycleScope.launch {
                try {
                    val response = withContext(Dispatchers.IO) {
                        // Type 1, dynamic 12, author 7 and the last reason give "举报(类型1) 动态12 作者7:
                        // 其他", and a null id prints as null.
                        HttpService.USER_SERVICE.add("举报(类型$reportType) 动态$dynamicId 作者$authorId: ${reasons[which]}", "")
                    }
                    // Code 200 counts as submitted, and any other code shows the server's message.
                    toast(if (response.code == 200) "举报已提交" else response.message)
                } catch (e: Exception) {
                    debugToast(e)
                }
            }
        }.show()
    }
}
