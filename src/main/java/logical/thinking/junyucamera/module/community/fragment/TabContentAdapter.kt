/*
 * Fills one community feed row from a DynamicDetail: author, text, time, counts, follow and like
 * state, location, a picture or video cover, and the avatar. Each optional view's visibility is
 * decided on every bind from the item's fields. The like, share and follow views are registered as
 * child clicks, so the hosting screen reacts to them through the adapter's child-click listener.
 */
package logical.thinking.junyucamera.module.community.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renneza.common.ext.orZero

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.constant.LikesState
import logical.thinking.junyucamera.http.entity.DynamicDetail
import logical.thinking.junyucamera.utils.getVideoFrame
import logical.thinking.junyucamera.utils.load
import logical.thinking.junyucamera.utils.loadAvatar
import logical.thinking.junyucamera.utils.cache.ProxyVideoCacheManager

internal class TabContentAdapter :
    BaseQuickAdapter<DynamicDetail, BaseViewHolder>(R.layout.recycler_item_tab_content1) {

    override fun convert(helper: BaseViewHolder, item: DynamicDetail?) {
        if (item == null) return
        helper.setText(R.id.tv_alias, item.nickName)
            .setText(R.id.tv_content, item.content)
            .setText(R.id.tv_time, item.createTime)
            .setText(R.id.tv_likes, item.likes.orZero().toString())
            .setText(R.id.tv_comments, item.comments.orZero().toString())
            .setText(R.id.tv_following_state, if (item.isFollow == LikesState.STATE_FOLLOW) "已关注" else "+关注")
        val tv_location = helper.getView<TextView>(R.id.tv_location)
        val iv_like =helper.getView<ImageView>(R.id.iv_likes)
        val tv_likes =helper.getView<TextView>(R.id.tv_likes)
        val tv_following_state =helper.getView<TextView>(R.id.tv_following_state)
        // Selected state drives the followed style. A null isFollow hides the button, while any
        // non-null value other than STATE_FOLLOW shows the follow prompt.
        tv_following_state.isSelected = item.isFollow == LikesState.STATE_FOLLOW
        tv_following_state.visibility =
            if (item.isFollow == null) View.GONE else View.VISIBLE
        val tv_top =helper.getView<ImageView>(R.id.tv_top)
        // The top marker appears only when isRefined equals 1; any other value, including null,
        // hides it.
        tv_top.visibility =
             if (item.isRefined == 1) View.VISIBLE else View.GONE
        iv_like.isSelected = item.isLike == 1
        tv_likes.isSelected = item.isLike == 1
        if (item.position.isNullOrBlank()){
            tv_location.visibility =View.GONE
        }else{
            tv_location.visibility =View.VISIBLE
            tv_location.text = item.position
        }
       //内容图片
        var coverImage:String?=null
        // contentType "2" is a video and "1" a picture; any other value hides both the picture
        // view and the play icon. The cover is the first comma-separated entry of pictureOrVideo,
        // so "a.mp4,b.mp4" gives "a.mp4".
        if (item.contentType =="2"){//视频类型
           helper.getView<View>(R.id.iv_content_picture).visibility = View.VISIBLE
           helper.getView<View>(R.id.play_iv).visibility = View.VISIBLE
            if (item.pictureOrVideo != null){
                coverImage = item.pictureOrVideo?.split(",")?.first()
            }
            val proxyUrl  = ProxyVideoCacheManager.getProxy(mContext)
                    .getProxyUrl(coverImage)
           // The thumbnail is taken from a frame of the video URL itself, not from a separate
           // image.
           getVideoFrame(coverImage, helper.getView(R.id.iv_content_picture))
        }else if (item.contentType =="1"){//图片类型
            helper.getView<View>(R.id.iv_content_picture).visibility = View.VISIBLE
            helper.getView<View>(R.id.play_iv).visibility = View.GONE
            if (item.pictureOrVideo != null){
                coverImage = item.pictureOrVideo?.split(",")?.first()
            }
            // When pictureOrVideo is null no load call is made, so the image view keeps whatever
            // the recycled row last showed.
            if (coverImage != null) helper.getView<ImageView>(R.id.iv_content_picture).load(coverImage)
        }else{
            helper.getView<View>(R.id.iv_content_picture).visibility = View.GONE
            helper.getView<View>(R.id.play_iv).visibility = View.GONE
        }
        // This check is separate from contentType: the container shows whenever pictureOrVideo
        // holds non-blank text.
        if (item.pictureOrVideo.isNullOrBlank()){//未发布内容
            helper.getView<FrameLayout>(R.id.player_container).visibility = View.GONE
        }else{
            helper.getView<FrameLayout>(R.id.player_container).visibility = View.VISIBLE
        }
        helper.getView<ImageView>(R.id.iv_avatar).loadAvatar(item.userPic)
        helper.addOnClickListener(R.id.ll_likes_container)
        helper.addOnClickListener(R.id.iv_share_container)
        helper.addOnClickListener(R.id.tv_following_state)
    }


}
