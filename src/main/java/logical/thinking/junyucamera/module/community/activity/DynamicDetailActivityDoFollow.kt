package logical.thinking.junyucamera.module.community.activity

import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.renneza.common.http.errorMainContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.HttpService

/** Flipped on every follow or unfollow of an author on the detail screen; followChanged carries it. */
var followFlag = false
val followChanged = MutableLiveData<Boolean>()

/** The follow label of the author line: (un)follows the author, the label shows the new state. */
internal fun DynamicDetailActivity.followUser(view: TextView) {
    lifecycleScope.launch(errorMainContext) { doFollow() }
}

internal suspend fun DynamicDetailActivity.doFollow() {
    val response = withContext(Dispatchers.IO) {
        // A null dynamicDetail sends the text "null" as the user id.
        HttpService.USER_SERVICE.doFollow("" + dynamicDetail?.userId)
    }
    response.checkLogin(this)
    // The label stays unchanged unless check() passes and the code is 200.
    if (response.check()) {
        if (response.code == 200) {
            // "1" means the author is now followed
            if (response.data == "1") {
                findViewById<TextView>(R.id.tv_following_state).text = "已关注"
                findViewById<TextView>(R.id.tv_following_state).isSelected = true
            } else {
                findViewById<TextView>(R.id.tv_following_state).text = "+关注"
                findViewById<TextView>(R.id.tv_following_state).isSelected = false
            }
        }
    }
}
