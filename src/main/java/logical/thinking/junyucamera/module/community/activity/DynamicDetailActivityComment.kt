/*
 * Posts a comment on the shown dynamic through the community service on the IO dispatcher. A 200
 * code clears the input, hides the keyboard and reloads the comments; any other code toasts the
 * server message, and exceptions are printed and shown in a debug toast.
 */
package logical.thinking.junyucamera.module.community.activity

import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.renneza.common.ext.debugToast
import com.renneza.common.ext.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.HttpService

internal suspend fun DynamicDetailActivity.comment(comment: String) {
    try {
        val response = withContext(Dispatchers.IO) {
            HttpService.COMMUNITY.comment(
                beCommentId,
                userId,
                comment,
                dynamicDetail?.id
            )
        }
        response.checkLogin(this)
        if (response.code != 200) {
            toast(response.message)
        } else {
            findViewById<EditText>(R.id.et_comment_input).text.clear()
            KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_comment_input))
            getComments()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        debugToast(e.toString())
    } finally {
        // Sitting in finally, this hides the progress indicator after a success, an error code or
        // an exception alike.
        hideProgress()
    }
}
