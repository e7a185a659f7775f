/*
 * Binds each Live entry into a recycler row: poster with a fallback drawable, avatar, online
 * label, nickname and level badge.
 */
package logical.thinking.junyucamera.module.community.fragment

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.entity.Live
import logical.thinking.junyucamera.utils.load
import logical.thinking.junyucamera.utils.loadAvatar

/**
 * 直播页面适配器
 */
class LivePageAdapter : BaseQuickAdapter<Live, BaseViewHolder>(R.layout.recycler_item_live_page) {

	override fun convert(helper: BaseViewHolder, item: Live?) {
		// A null item skips run entirely, so a recycled row keeps whatever it showed before.
		item?.run {
			// 主播海报
			val ivLivePost = helper.getView<ImageView>(R.id.iv_live_post)
			ivLivePost.load(picture, R.drawable.bg_ct)

			// 用户头像
			val ivLiveAvatar = helper.getView<ImageView>(R.id.iv_live_avatar)
			ivLiveAvatar.loadAvatar(headPic)
			// 是否在线
			val tvLiveState = helper.getView<TextView>(R.id.tv_live_state)
			// Only liveStatus 0 counts as online; any other value shows the offline label.
			tvLiveState.text = if (liveStatus == 0) "在线" else "离线"
			// 用户名称
			helper.setText(R.id.tv_live_name, nickName)
			// 等级，解析失败时显示LV1
			try {
				// A null level shows LV1; a level of 12 gives "LV12", and if toInt() throws, the
				// catch writes LV1 instead.
				helper.setText(R.id.tv_level, "LV" + (level?.toInt() ?: 1))
			} catch (e: Exception) {
				e.printStackTrace()
				helper.setText(R.id.tv_level, "LV1")
			}
		}
	}


}
