/*
 * A FrameLayout that stacks a centred TextView under a centred ProgressBar. startLoading and
 * stopLoading switch which one shows, the enabled state and the loading flag together, so
 * isLoading matches what is on screen.
 */
package com.renneza.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A button that shows a spinner instead of its text while loading; it takes no clicks meanwhile.
 * The text comes from android:text.
 */
class ProgressButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Built from the button's own attrs so that android:text and text styling apply. The id and
     * background are cleared so the inner view neither repeats the frame's id nor draws a second
     * background.
     */
    private val textView = TextView(context, attrs).apply { gravity = Gravity.CENTER; background = null; id = NO_ID }
    private val progressBar = ProgressBar(context).apply { visibility = GONE }
    private var loading = false

    init {
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun isLoading(): Boolean = loading

    fun startLoading() {
        loading = true
        isEnabled = false
        // INVISIBLE rather than GONE keeps the text's size in the layout, so the button does not
        // shrink while the spinner shows.
        textView.visibility = INVISIBLE
        progressBar.visibility = VISIBLE
    }

    fun stopLoading() {
        loading = false
        isEnabled = true
        textView.visibility = VISIBLE
        progressBar.visibility = GONE
    }
}
