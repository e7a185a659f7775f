/*
 * A settings row built as a FrameLayout that inflates one of four row layouts, chosen by an XML
 * type attribute, and then fills in the title, content, arrow and divider from the same
 * attributes. The chosen type is stored and later decides whether the content accessors touch the
 * content view. The switch methods look up the switch by id on every call.
 */
package logical.thinking.junyucamera.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.renneza.common.ext.setVisible
import logical.thinking.junyucamera.R

/**
 * 一个设置项目，将文本和箭头或者开关水平放置在一起
 * type: default:TextView content  toggle:SwitchBtn
 */
class MySettingItem constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * These values match the integers of the my_setting_item_type attribute, and each one selects
     * a different layout in init.
     */
    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_TOGGLE = 1
        const val TYPE_ONLY_TITLE = 2
        const val TYPE_ONLY_TOGGLE = 3
    }

    /**
     * This is set once in init, and the content getter and setter branch on it afterwards.
     */
    private var type = TYPE_ITEM

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MySettingItem)
        type = typedArray.getInt(R.styleable.MySettingItem_my_setting_item_type, TYPE_ITEM)
        when (type) {
            TYPE_ITEM -> {
                // Passing this as the root attaches the inflated children directly to this
                // FrameLayout.
                LayoutInflater.from(context).inflate(R.layout.custom_my_setting_item, this)
                //无右箭头
                if (typedArray.getBoolean(R.styleable.MySettingItem_my_setting_item_no_arrow, false)) {
                    val arrow: ImageView = findViewById(R.id.iv_my_setting_item_right_arrow)!!
                    arrow.setVisible(false)
                }
                //addContent
                typedArray.getString(R.styleable.MySettingItem_my_setting_item_content)?.let {
                    val content: TextView = findViewById(R.id.tv_my_setting_item_content)!!
                    // For TYPE_ITEM the XML content becomes the hint, which shows only while the
                    // text is empty, so setting content later replaces it on screen.
                    content.hint = it
                }
            }
            TYPE_TOGGLE -> {
                LayoutInflater.from(context).inflate(R.layout.custom_my_setting_toggle, this)
                //addContent
                typedArray.getString(R.styleable.MySettingItem_my_setting_item_content)?.let {
                    val content: TextView = findViewById(R.id.tv_my_setting_item_content)!!
                    content.text = it
                }
            }
            TYPE_ONLY_TITLE -> {
                LayoutInflater.from(context).inflate(R.layout.custom_my_setting_only_title, this)
                //无右箭头
                if (typedArray.getBoolean(R.styleable.MySettingItem_my_setting_item_no_arrow, false)) {
                    val arrow: ImageView = findViewById(R.id.iv_my_setting_item_right_arrow)!!
                    arrow.setVisible(false)
                }
            }
            TYPE_ONLY_TOGGLE -> {
                LayoutInflater.from(context).inflate(R.layout.custom_my_setting_only_toggle, this)
            }
            else -> {
            }
        }
        //addTitle
        typedArray.getString(R.styleable.MySettingItem_my_setting_item_title)?.let {
            // The title and divider are looked up whatever the type, so every layout used needs
            // these ids, or the !! throws.
            val title: TextView = findViewById(R.id.tv_my_setting_item_title)!!
            title.text = it
        }
        //隐藏分割线
        if (typedArray.getBoolean(R.styleable.MySettingItem_my_setting_item_no_divider, false)) {
            val divider: View = findViewById(R.id.v_my_setting_item_divider)!!
            divider.setVisible(false)
        }
        // The attributes are recycled only after the last read above, since the TypedArray must
        // not be read after recycling.
        typedArray.recycle()
    }

    //添加或更改Content
    var content: String?
    set(text) {
        // Title-only and switch-only rows have no content view, so the setter ignores them.
        if (type == TYPE_ITEM || type == TYPE_TOGGLE) {
            val content: TextView = findViewById(R.id.tv_my_setting_item_content)!!
            content.text = text
        }
    }

    /**
     * For TYPE_ITEM this returns the text, not the hint set from XML, so it is empty until
     * content is set.
     */
    get() {
        return if (type == TYPE_ITEM || type == TYPE_TOGGLE) {
            val content: TextView = findViewById(R.id.tv_my_setting_item_content)!!
            content.text.toString()
        } else {
            // Returning null lets callers tell a row without content apart from an empty one.
            null
        }
    }

    //逆转Toggle
    fun toggle(): Boolean {
        val mySwitch: SwitchMaterial = findViewById(R.id.switch_my_setting_item)!!
        // For example, an unchecked switch gives true, which is applied and returned.
        val result = mySwitch.isChecked.not()
        mySwitch.isChecked = result
        return result
    }

    fun setChecked(isChecked: Boolean) {
        // Any exception, such as the !! failing on a layout without a switch, is swallowed, so the
        // call then does nothing.
        try {
            val mySwitch: SwitchMaterial = findViewById(R.id.switch_my_setting_item)!!
            mySwitch.isChecked = isChecked
        } catch (e: Exception) {
        }
    }

    /**
     * Unlike setChecked, this throws if the inflated layout has no switch with this id.
     */
    fun getChecked(): Boolean {
        val mySwitch: SwitchMaterial = findViewById(R.id.switch_my_setting_item)!!
        return mySwitch.isChecked
    }

}
