package com.galmevex.util

import android.content.Context
import android.view.View

/**
 * Status-bar helpers for screens drawn under a translucent status bar.
 */
class StatusBarUtil {
    companion object {
        /** Pads the view's top by the status bar's height (and grows a fixed height by as much). */
        @JvmStatic
        fun setPaddingSmart(context: Context, view: View) {
            val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            val height = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
            val lp = view.layoutParams
            if (lp != null && lp.height > 0) lp.height += height
            view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
        }
    }
}
