/*
 * Wraps one VideoView and its StandardVideoController for a host Activity. initVideoView must run
 * first, because every other method touches lateinit fields and would throw without it. onResume,
 * onPause and onDestroy pass the host's lifecycle on to the player. startPlay sends the item's
 * address through a caching proxy, moves the single player into the given container and starts it;
 * when playback returns to idle, the player detaches itself. releaseVideoView stops playback and
 * puts the screen back into portrait.
 */
package logical.thinking.junyucamera.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.ViewGroup

import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videocontroller.component.TitleView
import com.dueeeke.videocontroller.component.VodControlView
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView

import logical.thinking.junyucamera.http.entity.DynamicDetail
import logical.thinking.junyucamera.utils.cache.ProxyVideoCacheManager

class VideoHelper(private val activity: Activity) {

    private lateinit var videoView: VideoView<AbstractPlayer>
    private lateinit var controller: StandardVideoController
    private lateinit var titleView: TitleView
    private var currPosition: Int = -1

    fun onResume() {
        videoView.resume()
    }

    fun onPause() {
        videoView.pause()
    }

    fun onDestroy() {
        videoView.release()
    }

    /**
     * 初始化视频播放控件
     */
    fun initVideoView() {
        //创建一个正常模式的VideoView
        videoView = VideoView(activity)
        // Going idle detaches the view, so the player has no parent until the next startPlay adds
        // it again.
        videoView.setOnStateChangeListener(object : VideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                //播放器回到空闲状态时将其从父布局移除
                if (playState == VideoView.STATE_IDLE) {
                    Utils.removeViewFromParent(videoView)
                    currPosition = -1
                }
            }
        })

        //创建控制器
        controller = StandardVideoController(activity)
        controller.addControlComponent(ErrorView(controller.context))
        controller.addControlComponent(CompleteView(controller.context))
        titleView = TitleView(controller.context)
        controller.addControlComponent(titleView)
        controller.addControlComponent(VodControlView(controller.context))
        controller.addControlComponent(GestureView(controller.context))
        videoView.setVideoController(controller)
    }

    /**
     * 开始播放
     */
    fun startPlay(prepareView: PrepareView, playerContainer: ViewGroup, dynamicDetail: DynamicDetail) {
        // The player receives the address returned by the proxy, not pictureOrVideo itself.
        val videoUrl = ProxyVideoCacheManager.getProxy(activity)
                .getProxyUrl(dynamicDetail.pictureOrVideo)

        // 设置播放地址
        videoView.setUrl(videoUrl)
        // 设置视频标题
        titleView.setTitle(dynamicDetail.title)
        // 设置准备界面
        controller.addControlComponent(prepareView, true)

        // 将播放器添加到view
        Utils.removeViewFromParent(videoView)
        // The detach above is required because a View can have only one parent, and addView would
        // throw IllegalStateException otherwise; index 0 places the player beneath the container's
        // other children.
        playerContainer.addView(videoView, 0)

        // 开始播放
        videoView.start()
    }

    /**
     * 释放播放界面
     */
    fun releaseVideoView() {
        // Release comes first, then fullscreen is exited and portrait is forced, so the activity
        // is restored even after playback has ended.
        videoView.release()
        if (videoView.isFullScreen) {
            videoView.stopFullScreen()
        }
        // Writes the orientation only when it differs, which avoids a redundant request.
        if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

}
