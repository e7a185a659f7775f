/*
 * Base dialog fragment that inflates a given layout, applies an optional no-title style in
 * onCreate, and sizes the dialog window before calling initView.
 */
package com.renneza.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

abstract class CommonBaseDialogFragment : DialogFragment {

    private val resId: Int
    private val width: Int
    private val height: Int
    private val styleId: Int?

    constructor(@LayoutRes resId: Int,
                width: Int = WindowManager.LayoutParams.MATCH_PARENT,
                height: Int = WindowManager.LayoutParams.MATCH_PARENT,
                styleId: Int? = null) {
        this.resId = resId
        this.width = width
        this.height = height
        this.styleId = styleId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style is applied only when a styleId was given; setStyle takes effect only before the
        // dialog is created.
        styleId?.let {
            setStyle(DialogFragment.STYLE_NO_TITLE, it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(resId, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sized here because the dialog window exists by now; the MATCH_PARENT defaults fill the
        // screen.
        dialog?.window?.setLayout(width, height)
        initView()
    }

    open fun initView() {}
}
