/*
 * Shows a notice that compares the current time with a fixed cutoff, then, once the dialog is
 * cancelled, either ends the process or lets the caller go on.
 */
package logical.thinking.junyucamera.utils

import android.app.Activity
import android.app.Dialog
import android.widget.TextView

import kotlin.system.exitProcess

import logical.thinking.junyucamera.R

object ExpirationUtils {

    /** onContinue：未过期时关闭弹窗后继续 */
    fun showDialog(activity: Activity, onContinue: () -> Unit = {}) {
        // Compared against the device clock, so changing the clock changes the result.
        val expired = System.currentTimeMillis() >= 1582646400000
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_expired)
        // The layout must contain R.id.text; otherwise the !! throws.
        dialog.findViewById<TextView>(R.id.text)!!.text =
                if (expired) "此应用已过期"
                else "此应用将于2020年2月25日23:59:59过期"
        // 已过期时关闭弹窗即退出应用
        dialog.setOnCancelListener { if (expired) exitProcess(0) else onContinue() }
        dialog.show()
    }

}
