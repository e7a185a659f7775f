/*
 * Inflates custom_my_toolbar into this layout, then sets the title and right-side text from the
 * my_toolbar_title and my_toolbar_right_text attributes.
 */
package logical.thinking.junyucamera.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import logical.thinking.junyucamera.R

/** 页面标题栏：左侧标题，右侧一个可点的按钮区 fl_my_toolbar_right_icon_container */
class MyToolbar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_my_toolbar, this)
        // The typed array is recycled once both strings are read. An unset attribute gives null,
        // which shows as empty text.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyToolbar)
        findViewById<TextView>(R.id.tv_my_toolbar_title)!!.text = typedArray.getString(R.styleable.MyToolbar_my_toolbar_title)
        findViewById<TextView>(R.id.tv_my_toolbar_right)!!.text = typedArray.getString(R.styleable.MyToolbar_my_toolbar_right_text)
        typedArray.recycle()
    }
}
