/*
 * checkPermissions tests whether every permission is held, so an empty array counts as held.
 * confirmPermissions asks the system for them, and the activity passes the result to
 * onRequestPermissionsResult, which reduces it to one callback.
 */
package logical.thinking.junyucamera.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {

    interface Callback {
        /** index：权限在请求数组中的位置 */
        fun afterRequestPermission(index: Int, granted: Boolean)
    }

    /** 全部已授权才为 true */
    fun checkPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    fun confirmPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    /** 一次请求的结果：有一项授权即算授权（位置权限精确/大致任一即可），回调一次 */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray, callback: Callback) {
        // Results [denied, granted] give index 1 and true, while all denied or an empty result
        // array give -1 and false.
        val index = grantResults.indexOfFirst { it == PackageManager.PERMISSION_GRANTED }
        callback.afterRequestPermission(index, index >= 0)
    }
}
