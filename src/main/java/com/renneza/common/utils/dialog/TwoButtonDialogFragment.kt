package com.renneza.common.utils.dialog

import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.renneza.common.R
import com.renneza.common.base.CommonBaseDialogFragment

/**
 * The size 270 by 160 dp is converted to pixels for the current screen density. The listener is null only
 * in the fragment the system recreates (with the no-argument constructor): it has nothing to report to and closes.
 */
class TwoButtonDialogFragment(
    private val contentText: String? = null,
    private val leftText: String? = null,
    private val rightText: String? = null,
    private val listener: Listener? = null
) : CommonBaseDialogFragment(R.layout.common_dialog_two_button, SizeUtils.dp2px(270f), SizeUtils.dp2px(160f)) {
    override fun initView() {
        if (listener == null) return dismiss()
        // A null text leaves the view empty.
        requireView().findViewById<TextView>(R.id.dialog_two_button_content)!!.text = contentText
        requireView().findViewById<TextView>(R.id.dialog_two_button_left)!!.text = leftText
        requireView().findViewById<TextView>(R.id.dialog_two_button_right)!!.text = rightText
        // The clicks only notify the listener; this handler does not dismiss the dialog.
        requireView().findViewById<TextView>(R.id.dialog_two_button_left)!!.setOnClickListener {
            listener.onLeftButtonClick()
        }

        requireView().findViewById<TextView>(R.id.dialog_two_button_right)!!.setOnClickListener {
            listener.onRightButtonClick()
        }
    }

    override fun onDestroyView() {
        // The base class runs first, so the view is already destroyed when the listener is told.
        super.onDestroyView()
        listener?.onDestroyView()
    }

    /**
     * Every method has an empty default, so callers override only what they need.
     */
    interface Listener {
        /**
         * 左键点击回调
         */
        fun onLeftButtonClick() {}

        /**
         * 右键点击回调
         */
        fun onRightButtonClick() {}

        /**
         * Dialog销毁回调
         */
        fun onDestroyView() {}
    }
}
