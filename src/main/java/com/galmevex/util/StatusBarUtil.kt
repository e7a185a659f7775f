package com.galmevex.util

import android.content.Context
import android.view.View

/**
 * For screens drawn under a transparent status bar: moves a bar's content below the status bar.
 */
class StatusBarUtil {
    companion object {
        /** Adds the status bar height to the view's top padding (and to its height when that is fixed). */
        fun setPaddingSmart(context: Context, view: View) {
            val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            val height = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
            val lp = view.layoutParams
            if (lp != null && lp.height > 0) lp.height += height
            view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
        }
    }
}
