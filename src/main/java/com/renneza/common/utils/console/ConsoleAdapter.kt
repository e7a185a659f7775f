/*
 * Binds each ConsoleMessage into a row of the common_recycler_item_console layout. The creation
 * time and title go into one text view and the content into another.
 */
package com.renneza.common.utils.console

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renneza.common.R

class ConsoleAdapter :
    BaseQuickAdapter<ConsoleMessage, BaseViewHolder>(R.layout.common_recycler_item_console) {
    override fun convert(helper: BaseViewHolder, item: ConsoleMessage?) {
        // A null item skips binding, so the row keeps whatever text it last showed.
        item?.let {
            // The time the message was logged, e.g. "14:05:09".
            val loggedTime = TimeUtils.millis2String(it.time, "HH:mm:ss")

            // Two spaces separate the parenthesised time from the title.
            helper.setText(R.id.common_tv_console_time_use, "($loggedTime)  ${it.title}")
            helper.setText(R.id.common_tv_console_content, it.content)
        }
    }
}
