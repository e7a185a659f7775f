/*
 * Wraps a single-object payload, which counts as present whenever it is non-null, and adds a login
 * check.
 */
package logical.thinking.junyucamera.http.base

import com.renneza.common.base.CommonBaseActivity
import com.renneza.common.ext.log
import logical.thinking.junyucamera.module.mine.activity.LoginActivity

class Response<T> : BaseResponse<T>() {
    var data: T? = null
    override fun data(): T? {
        return data
    }

    override fun checkEmpty(): Boolean {
        return data != null
    }

    /**
     * For code 401 or 1500, opens LoginActivity as single-top and returns false. Every other code,
     * including other errors, returns true.
     */
    fun checkLogin(activity: CommonBaseActivity): Boolean {
        // These codes require the user to log in again
        if (code == 401 || code == 1500) {
            log(message)
            activity.startActivity(LoginActivity::class.java, CommonBaseActivity.START_ACTIVITY_TYPE_SINGLE_TOP)
            return false
        }
        return true
    }

}
