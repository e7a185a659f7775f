/*
 * Holds removeViewFromParent, which detaches a view so it can be added to another parent.
 */
package logical.thinking.junyucamera.utils

import android.view.View
import android.view.ViewGroup

object Utils {

    /** 把 view 从它的父布局中移除（没有父布局时不做事） */
    fun removeViewFromParent(v: View) {
        (v.parent as? ViewGroup)?.removeView(v)
    }
}
