/*
 * Shows a modal loading indicator built from its own style and layout and returns the Dialog, so
 * the caller must dismiss it when the work ends.
 */
package logical.thinking.junyucamera.utils

import android.app.Dialog
import android.content.Context

import logical.thinking.junyucamera.R

object DialogUtils {

    /**
     * 显示正在加载弹窗
     *
     * @param context 上下文参数
     * @param cancelable 是否允许手动取消加载
     * @param onCancel 取消加载后回调
     * @return 用于控制弹窗的生命周期
     */
    fun showLoadingDialog(context: Context, cancelable: Boolean, onCancel: () -> Unit): Dialog {
        val dialog = Dialog(context, R.style.DialogProgress)
        dialog.setContentView(R.layout.dialog_progress)
        dialog.setCancelable(cancelable)
        // Fires only on cancel (back press, outside touch, or cancel()), not on dismiss(), so
        // dismissing after success skips onCancel.
        dialog.setOnCancelListener { onCancel() }
        dialog.show()
        return dialog
    }

}
