/*
 * Loads one community post by id and fills the DynamicDetailActivity detail screen with it. The
 * request runs on the IO dispatcher, and the views are then updated back on the caller's context.
 * A progress indicator is shown first and hidden in the finally block, whether the call succeeds,
 * returns an error code or throws. On code 200 the post is stored, the reply target is reset to
 * the author, and the header fields are bound. The content type then chooses between the image
 * grid and the video player, and getComments and addRecord run last.
 */
package logical.thinking.junyucamera.module.community.activity

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cc.shinichi.library.bean.ImageInfo

import com.dueeeke.videocontroller.component.PrepareView
import com.renneza.common.ext.debugToast
import com.renneza.common.ext.orZero
import com.renneza.common.ext.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.constant.LikesState
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.utils.getVideoFrame
import logical.thinking.junyucamera.utils.loadAvatar

/**
 * Suspends, so it must run inside a coroutine; the view updates after withContext need a
 * main-thread scope.
 */
internal suspend fun DynamicDetailActivity.loadDataBody(id: String) {
    showProgress()
    try {
        val res = withContext(Dispatchers.IO) {
            HttpService.COMMUNITY.findById(id)
        }
        if (res.code == 200) {
            dynamicDetail = res.data
            val item =
                dynamicDetail

            userName = "${item?.nickName}"
            // A missing post leaves userId at 0, and beCommentId is reset to 0 on every load.
            userId = item?.userId ?: 0
            beCommentId = 0
            val commentInput = findViewById<EditText>(R.id.et_comment_input)
            // The hint is replaced only when one is already set, so a blank hint stays blank.
            if (!commentInput.hint.isNullOrBlank()) {
                commentInput.hint = "回复${userName}"
            }
            if (item != null) {
                findViewById<ImageView>(R.id.iv_avatar).loadAvatar(item.userPic)
                findViewById<TextView>(R.id.tv_alias).text = item.nickName
                findViewById<TextView>(R.id.tv_time).text = item.createTime
                findViewById<TextView>(R.id.tv_content).text = item.content
                // orZero turns a missing count into the text "0".
                findViewById<TextView>(R.id.tv_comments).text = item.comments.orZero().toString()
                findViewById<TextView>(R.id.tv_likes).text = item.likes.orZero().toString()
                findViewById<TextView>(R.id.tv_following_state).run {
                    val f = item.isFollow
                    // Only an isFollow equal to STATE_FOLLOW gives the followed label and the
                    // selected state; any other value gives the follow prompt.
                    text = if (f == LikesState.STATE_FOLLOW) {
                        "已关注"
                    } else {
                        "+关注"
                    }
                    isSelected = f == LikesState.STATE_FOLLOW
                }
                // Visibility depends on the activity's followState, not on item.isFollow: the view
                // is shown when followState is non-null and gone when it is null.
                findViewById<TextView>(R.id.tv_following_state).visibility =
                    followState?.let { View.VISIBLE } ?: View.GONE
                findViewById<TextView>(R.id.tv_following_state).apply {
                    setOnClickListener {
                        followUser(this)
                    }
                }
                // A null or blank position hides the location row.
                if (item.position.isNullOrBlank()) {
                    findViewById<TextView>(R.id.tv_location).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_location).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_location).text = item.position
                }

                // For type "1", each imageResult entry becomes one ImageInfo with its origin and
                // thumbnail URLs, so three results give a three-item grid. A null or empty list
                // leaves the grid as it was.
                if (item.contentType == "1") {
                    val imageList = item.imageResult
                    if (!imageList.isNullOrEmpty()) {
                        val cache = ArrayList<ImageInfo>(imageList.size)
                        imageList.forEach {
                            val info = ImageInfo()
                            info.originUrl = it.origin
                            info.thumbnailUrl = it.thumbnail
                            cache.add(info)
                        }
                        nineGridView.setImagesData(cache)
                    }
                    findViewById<FrameLayout>(R.id.player_container).visibility = View.GONE
                } else if (item.contentType == "2") {
                    // For type "2", the previous video view is released before playback starts
                    // again. The !! on the thumb throws if it is missing, and the catch below
                    // handles that. Any other type changes neither the grid nor the player.
                    videoHelper.releaseVideoView()
                    val thumb = findViewById<PrepareView>(R.id.prepare_view)
                        .findViewById<ImageView>(R.id.thumb)!!
                    // Only fetch a preview frame when a video address is present
                    if (!item.pictureOrVideo.isNullOrBlank()) {
                        getVideoFrame(
                            item.pictureOrVideo, thumb
                        )
                    }
                    videoHelper.startPlay(
                        findViewById<PrepareView>(R.id.prepare_view),
                        findViewById<FrameLayout>(R.id.player_container),
                        item
                    )
                    findViewById<FrameLayout>(R.id.player_container).visibility = View.VISIBLE
                }
                getComments()
                addRecord()
            }
        } else {
            toast(res.message)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        debugToast(e.toString())
    } finally {
        hideProgress()
    }
}
