/*
 * Shows a two-button dialog from a Context, but only when that context is an AppCompatActivity;
 * for any other context the call does nothing.
 */
package com.renneza.common.utils.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

object DialogUtils {
    /**
     * 显示两个按钮的Dialog
     */
    fun showTwoButtonsDialog(
        context: Context,
        contentText: String? = null,
        leftText: String? = null,
        rightText: String? = null,
        listener: TwoButtonDialogFragment.Listener
    ) {
        if (context is AppCompatActivity) {
            val dialog = TwoButtonDialogFragment(
                contentText = contentText,
                leftText = leftText,
                rightText = rightText,
                listener = listener
            )
            // The fragment is shown with a null tag, so it cannot be looked up by tag later.
            dialog.show(context.supportFragmentManager, null)
        }
    }
}
