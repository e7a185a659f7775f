/*
 * Builds a one-field input dialog from a layout, optionally prefilled with a hint and text, and
 * passes the entered text to the caller only when confirm is tapped.
 */
package logical.thinking.junyucamera.module.camera.activity

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import logical.thinking.junyucamera.R

object DialogUtils {

    fun showOneInputDialog(
        context: Context,
        hintText: String? = null,
        defaultText: String? = null,
        onConfirm: (String) -> Unit,
    ) {
        val dialog = Dialog(context, R.style.EasyDialogStyle)
        dialog.setContentView(R.layout.dialog_setting_one_input)
        val etInput = dialog.findViewById<EditText>(R.id.et_input)!!
        val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel)!!
        val tvConfirm = dialog.findViewById<TextView>(R.id.tv_confirm)!!
        if (hintText != null) {
            etInput.hint = hintText
        }
        tvCancel.setOnClickListener {
            // Cancel closes the dialog without calling onConfirm.
            dialog.cancel()
        }
        if (defaultText != null) {
            etInput.setText(defaultText)
        }
        tvConfirm.setOnClickListener {
            // Null text becomes an empty string, so onConfirm always gets a non-null value; the
            // callback runs before the dialog closes.
            val inputString = etInput.text?.toString().orEmpty()
            onConfirm.invoke(inputString)
            dialog.cancel()
        }
        dialog.show()
    }
}
