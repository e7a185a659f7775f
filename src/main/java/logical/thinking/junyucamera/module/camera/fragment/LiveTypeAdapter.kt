/*
 * A plain BaseAdapter over the given list, whose item ids are simply the positions. getView reuses
 * convertView when one is offered and only replaces its text.
 */
package logical.thinking.junyucamera.module.camera.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import logical.thinking.junyucamera.http.entity.LiveType

/** 直播分类选择列表，每行一个分类名 */
class LiveTypeAdapter(private val context: Context, private val list: ArrayList<LiveType>) : BaseAdapter() {
    override fun getCount() = list.size
    override fun getItem(position: Int): LiveType = list[position]
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Inflated with the parent for layout params but not attached. The cast below holds
        // because simple_list_item_1's root is a TextView.
        val view = convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        (view as TextView).text = list[position].typeName
        return view
    }
}
