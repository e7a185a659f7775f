/*
 * Toggles the user's like on the dynamic shown by DynamicDetailActivity and updates the like
 * counter and icons from the server's reply. The invoke method wraps the work between requestBegin
 * and requestEnd with the same request number. It runs the request on the IO dispatcher, then
 * moves the on-screen count by one.
 */
package logical.thinking.junyucamera.module.community.activity

import android.widget.ImageView
import android.widget.TextView

import com.renneza.common.ext.debugToast
import com.renneza.common.ext.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.HttpService

class DynamicDetailActivityDoLikes(
    private val activity: DynamicDetailActivity,
    private val requestNumber: Int
) {

    suspend operator fun invoke() {
        try {
            activity.requestBegin(requestNumber)
            val result = withContext(Dispatchers.IO) {
                HttpService.COMMUNITY.doLikes(activity.dynamicDetail?.id)
            }
            val likesView = activity.findViewById<TextView>(R.id.tv_likes)
            // The count is parsed from the TextView's current text, so that text must be a plain
            // integer; otherwise toInt throws and the catch shows a debug toast.
            var likesTotal = likesView.text.toString().toInt()
            if (result.code == 200) {
                // A data value of 0 lowers the count by one ("5" becomes "4"); any other value,
                // null included, raises it.
                if (result.data != null && result.data == 0) {
                    activity.findViewById<TextView>(R.id.tv_likes)
                        .text = (--likesTotal).toString()
                } else {
                    activity.findViewById<TextView>(R.id.tv_likes)
                        .text = (++likesTotal).toString()
                }
                // Both views are selected only when data is exactly 1, so 0 or null clears them.
                activity.findViewById<TextView>(R.id.tv_likes).isSelected =
                    result.data != null && result.data == 1
                activity.findViewById<ImageView>(R.id.iv_likes).isSelected =
                    result.data != null && result.data == 1
            } else {
                "网络错误".toast()
            }
        } catch (e: Exception) {
            e.debugToast()
        } finally {
            // Runs in finally so requestEnd pairs with requestBegin even when the call throws.
            activity.requestEnd(requestNumber)
        }
    }
}
