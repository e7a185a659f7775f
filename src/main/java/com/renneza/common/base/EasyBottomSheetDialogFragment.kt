/*
 * Bottom-sheet dialog fragment that shows a caller-chosen layout and reports its lifecycle to an
 * optional listener. The layout id lives in the fragment arguments, and `resId` reads it back at
 * inflation time. Listener methods have logging defaults, so an implementer overrides only the
 * events it cares about.
 */
package com.renneza.common.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 底部弹出的对话框，生命周期回调通过listener分发
 */
class EasyBottomSheetDialogFragment() :
    BottomSheetDialogFragment() {

    /**
     * The layout is kept in the arguments, so the fragment the system recreates (with the no-argument
     * constructor) inflates the same one.
     */
    constructor(resId: Int) : this() {
        arguments = Bundle().apply { putInt(KEY_RES_ID, resId) }
    }

    /**
     * Read on each access. `requireArguments()` throws if the fragment was built with the bare
     * constructor and given no arguments. `getInt` returns 0 when the key is absent.
     */
    private val resId: Int get() = requireArguments().getInt(KEY_RES_ID)

    /**
     * A plain field, not saved in the arguments, so a system-recreated fragment starts with a null
     * listener and skips every callback.
     */
    var listener: EasyBottomSheetDialogListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(resId, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        listener?.onActivityCreated()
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
        // The listener hears about the dialog before `super` builds it.
        listener?.onCreateDialog()
        return super.onCreateDialog(savedInstanceState)
    }

    companion object {

        private const val TAG = "EasyBottomSheetDialogFragment的生命周期"
        private const val KEY_RES_ID = "resId"
    }

    /**
     * Each default logs the event name under the companion `TAG`.
     */
    interface EasyBottomSheetDialogListener {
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

        private fun logLifecycle(text: String?) {
            Log.d(TAG, text ?: "")
        }
    }
}
