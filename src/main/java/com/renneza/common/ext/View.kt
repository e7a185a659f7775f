/*
 * View helpers for finishing the host Activity, showing or hiding, and reading trimmed text.
 * JvmName gives the top-level functions names that do not clash with the extension signatures.
 */
package com.renneza.common.ext

import android.app.Activity
import android.view.View
import android.widget.TextView

/**
 * The view's context must be an Activity, otherwise the cast throws ClassCastException.
 */
fun View.finish() {
    (context as Activity).finish()
}

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // Hiding uses GONE, so the view takes no layout space; the getter reports false for
        // INVISIBLE too.
        if (value) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

fun TextView.trimText(): String {
    return text.toString().trim()
}

@JvmName("trimTextOf")
fun trimText(view: TextView): String = view.trimText()

fun View.show() {
    visible = true
}

fun View.hide() {
    visible = false
}

@JvmName("setViewVisible")
fun View.setVisible(visible: Boolean) {
    this.visible = visible
}
