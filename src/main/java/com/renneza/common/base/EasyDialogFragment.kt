/*
 * Dialog fragment that shows a layout and optional style and forwards lifecycle and button events
 * to an optional listener. By default it uses a built-in layout with cancel and confirm buttons.
 * For that layout only, it wires the buttons to call the listener and then dismiss. The window is
 * sized to wrap its content. The two `show` overloads pick the activity's or a parent fragment's
 * fragment manager.
 */
package com.renneza.common.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.renneza.common.R
import com.renneza.common.ext.findViewById

open class EasyDialogFragment : DialogFragment {

    private val resId: Int
    private val styleId: Int?
    var listener: EasyDialogListener? = null

    @JvmOverloads
    constructor(resId: Int = R.layout.common_easy_dialog, styleId: Int? = R.style.EasyDialogStyle) {
        this.resId = resId
        this.styleId = styleId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null `styleId` skips `setStyle`, so neither the no-title mode nor a theme is applied.
        styleId?.let { setStyle(STYLE_NO_TITLE, it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(resId, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Applied here, after the dialog has been created, so the window wraps the inflated layout
        // instead of the dialog's default width.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        listener?.onActivityCreated()
        // 设置默认的两个按钮的点击事件
        if (resId == R.layout.common_easy_dialog) {
            findViewById<TextView>(R.id.common_easy_dialog_cancel)?.setOnClickListener {
                // The listener is told first; `dismiss()` then triggers `onDismiss`, which
                // notifies the listener again.
                listener?.onCancelClicked()
                dismiss()
            }
            findViewById<TextView>(R.id.common_easy_dialog_confirm)?.setOnClickListener {
                listener?.onConfirmClicked()
                dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        listener?.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        listener?.onCreateDialog()
        return super.onCreateDialog(savedInstanceState)
    }

    companion object {

        private const val TAG = "EasyDialogFragment的生命周期"
    }

    fun show(activity: AppCompatActivity) {
        val fragmentManager = activity.supportFragmentManager
        show(fragmentManager, null)
    }

    /**
     * Uses the child fragment manager, so the dialog belongs to that fragment rather than to the
     * activity. Both overloads pass a null tag.
     */
    fun show(fragment: Fragment) {
        val fragmentManager = fragment.childFragmentManager
        show(fragmentManager, null)
    }

    /**
     * Every default only logs the event name under `TAG`. Implementers override just the events
     * they need.
     */
    interface EasyDialogListener {
        fun onActivityCreated() {
            logLifecycle("onActivityCreated")
        }

        fun onCreateDialog() {
            logLifecycle("onCreateDialog")
        }

        fun onDismiss() {
            logLifecycle("onDismiss")
        }

        fun onCancel() {
            logLifecycle("onCancel")
        }

        fun onDestroy() {
            logLifecycle("onDestroy")
        }

        fun onConfirmClicked() {
            logLifecycle("onConfirmClicked")
        }

        fun onCancelClicked() {
            logLifecycle("onCancelClicked")
        }

        private fun logLifecycle(text: String?) {
            Log.d(TAG, text ?: "")
        }
    }
}
