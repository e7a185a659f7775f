/*
 * initView reads the Live from the intent, shows the name, plays liveUrl in a VideoView created in
 * code and hooks the chat list to chatAdapter. loadData fetches the comments once, and onDestroy
 * releases the player.
 */
package logical.thinking.junyucamera.module.community.activity

import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.renneza.common.http.errorMainContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.entity.Live

/**
 * 直播间（extra "extra_live"）：播放直播流，下方是评论
 */
class LiveActivity : BaseActivity(R.layout.activity_live) {

    private lateinit var live: Live
    private lateinit var videoView: VideoView<AbstractPlayer>
    private val chatAdapter = LiveChatAdapter()

    override fun initView() {
        // The extra must be present, since !! throws otherwise.
        live = intent.getParcelableExtra("extra_live")!!
        findViewById<TextView>(R.id.tv_live_name)!!.text = live.nickName
        videoView = VideoView(this)
        findViewById<FrameLayout>(R.id.player_container)!!.addView(videoView)
        videoView.setUrl(live.liveUrl)
        videoView.start()
        findViewById<RecyclerView>(R.id.rv_chat)!!.run {
            layoutManager = LinearLayoutManager(this@LiveActivity)
            adapter = chatAdapter
        }
    }

    override fun loadData() {
        // Runs in lifecycleScope, so the request is cancelled when the activity is destroyed.
        lifecycleScope.launch(errorMainContext) {
            // The network call runs on the IO dispatcher, and the result is handled back on the
            // launching context.
            val response = withContext(Dispatchers.IO) { HttpService.LIVE.getComment(live.liveId) }
            // Rows change only when a response came back and check() passes; otherwise the list
            // stays as it was.
            if (response?.check() == true) {
                // Each comment becomes one line of the form "nickName: content".
                chatAdapter.setNewData(response.data?.commentList?.map { "${it.nickName}: ${it.content}" }?.toMutableList())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView.release()
    }
}
