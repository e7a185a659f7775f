/*
 * Shows one community post with its comments, images, video and the actions a reader can take on
 * it. loadData takes the post passed in the intent, fetches the full record off the main thread,
 * fills the header, follow button, report action and image grid, then stores the record in
 * dynamicDetail and hands its id to loadDataBody. The comment, like, follow, share and view-record
 * actions all read dynamicDetail, so they act on the post only once that fetch has succeeded. The
 * comment adapter's callback fills the reply-target fields that comment() sends, and a successful
 * send resets them. initView registers with EventBus and onDestroy unregisters; in between, Event
 * refreshes the comment count and list, while follow and like results post dynamicDetail to the
 * bus.
 */
package logical.thinking.junyucamera.module.community.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.bean.ImageInfo

import com.jaeger.ninegridimageview.NineGridImageView
import com.jaeger.ninegridimageview.NineGridImageViewAdapter
import com.renneza.common.ext.click
import com.renneza.common.ext.debugToast
import com.renneza.common.ext.hide
import com.renneza.common.ext.log
import com.renneza.common.ext.logD
import com.renneza.common.ext.orZero
import com.renneza.common.ext.show
import com.renneza.common.ext.toast
import com.renneza.common.ext.trimText
import com.renneza.common.http.errorMainContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity
import logical.thinking.junyucamera.constant.LikesState
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.entity.Comment
import logical.thinking.junyucamera.http.entity.DynamicDetail
import logical.thinking.junyucamera.push.CommentWrap
import logical.thinking.junyucamera.utils.GlideUtils
import logical.thinking.junyucamera.utils.SpUtils
import logical.thinking.junyucamera.utils.VideoHelper
import logical.thinking.junyucamera.utils.toImageSet
import logical.thinking.junyucamera.utils.withApiHost
import logical.thinking.junyucamera.widget.ReportDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicDetailActivity : BaseActivity(R.layout.activity_dynamic_detail) {

    /**
     * Created in initView, then driven by onResume, onPause and onDestroy, so those calls rely on
     * initView having run first.
     */
    lateinit var videoHelper: VideoHelper
    /**
     * Built once with the activity and attached to the grid in initView; setImagesData later feeds
     * it ImageInfo items.
     */
    private val imageAdapter: NineGridImageViewAdapter<ImageInfo> = DynamicDetailActivityImageAdapter()

    lateinit var commentAdapter: CommentAdapter
    lateinit var nineGridView: NineGridImageView<ImageInfo>

    /**
     * Stays null until loadData gets code 200 with data. While it is null, ids built from it
     * become the string "null" or, through orZero, 0.
     */
    var dynamicDetail: DynamicDetail? = null

    // 关注状态
    var followState: Int? = null

    // 回复数据
    internal var userId: Int = 0
    var userName: String = ""
    var beCommentId : Int = 0

    // Views of this layout are always there; a missing id gives null, as on older SDKs.
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id) as T

    @SuppressLint("CutPasteId")
    override fun initView() {
        // Registered before any request starts, so Event can receive CommentWrap posts from then
        // on; onDestroy undoes it.
        EventBus.getDefault().register(this)

        videoHelper = VideoHelper(this)
        videoHelper.initVideoView()

        nineGridView = findViewById(R.id.rv_images)
        nineGridView.adapter = imageAdapter

        val rvComment = findViewById<RecyclerView>(R.id.rv_comment)
        // The lambda records whom the next comment replies to. A userid of 0 keeps the previous
        // userId but still replaces the name and the comment id.
        commentAdapter = CommentAdapter { userid: Int, user_name: String, comment_id: Int ->
            if (userid != 0) {
                userId = userid
            }
            userName = user_name

            beCommentId = comment_id

            val etCommentInput = findViewById<EditText>(R.id.et_comment_input)
            // The hint changes only if the input already shows a non-blank hint; for example,
            // userName "Li" gives "回复Li". With a blank hint, the reply fields are set but nothing
            // on screen shows it.
            if (!etCommentInput.hint.isNullOrBlank()) {
                findViewById<EditText>(R.id.et_comment_input).hint = "回复$userName"
            }
        }
        rvComment.adapter = commentAdapter
        rvComment.layoutManager = LinearLayoutManager(this)

        // 开始评论
        val startCommentContainer = findViewById<LinearLayout>(R.id.ll_comment_input_container)
        startCommentContainer.click {
            findViewById<EditText>(R.id.et_comment_input).requestFocus()

            // The input gets focus first, so showSoftInput targets it. toggleSoftInput then flips
            // the keyboard state with the HIDE_NOT_ALWAYS flag.
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(findViewById<EditText>(R.id.et_comment_input), 0)
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        val tvSend = findViewById<TextView>(R.id.tv_send)
        tvSend.click {
            comment()
        }

        // 点赞
        val likesContainer = findViewById<LinearLayout>(R.id.ll_likes_container)
        likesContainer.click {
            doLikes()
        }

        //收藏
        val collectsContainer = findViewById<LinearLayout>(R.id.ll_comments_container)
        collectsContainer.click {
        }

        //分享
        val shareContainer = findViewById<LinearLayout>(R.id.iv_share_container)
        shareContainer.click {
            // Sharing works only after loadData has stored the post; the whole DynamicDetail
            // object is passed as the "share" extra.
            if (dynamicDetail != null) {
                val shareIntent = Intent(this@DynamicDetailActivity, SharesActivity::class.java)
                shareIntent.putExtra("share", dynamicDetail)
                startActivity(shareIntent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        videoHelper.onResume()
    }

    override fun onPause() {
        super.onPause()
        videoHelper.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoHelper.onDestroy()
        // Pairs with the register call in initView. Once unregistered, Event gets no more posts.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: CommentWrap) {
        log("接收到EVENTBUS")
        // The whole post is fetched again only to read its comment count; then the first page of
        // comments reloads.
        lifecycleScope.launch {
            try {
                val data = withContext(Dispatchers.IO) {
                    HttpService.COMMUNITY.findById(dynamicDetail?.id.toString())
                }
                // Any code other than 200 is ignored without a message.
                if (data.code == 200) {
                    findViewById<TextView>(R.id.tv_comments).text = data.data?.comments.orZero().toString()
                    getComments()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast(e.toString())
            }

        }
    }


    private fun comment() {
        if (dynamicDetail == null) {
            toast("页面异常，请重新打开")
            return
        }
        // A reply and a top-level comment both go through here; only beCommentId and userId tell
        // them apart.
        val content = findViewById<EditText>(R.id.et_comment_input).trimText()
        if (content.isBlank()) {
            toast("输入不可为空")
            return
        }
        // Matched by hideProgress in finally, so the progress indicator closes on success, on an
        // error code and on an exception.
        showProgress()
        lifecycleScope.launch {
            try {
                // The null check above means orZero only satisfies the Int type here.
                val detailId: Int = dynamicDetail?.id.orZero()
                val data = withContext(Dispatchers.IO) {
                    HttpService.COMMUNITY.comment(beCommentId, userId, content, detailId)
                }
                if (data.code == 200) {
                    toast("评论成功")
                    findViewById<EditText>(R.id.et_comment_input).setText("")
                    // Clearing the target makes the next send a top-level comment unless the
                    // adapter callback sets a new one.
                    userId = 0
                    userName = ""
                    beCommentId = 0
                    // Reloads the first page so the new comment appears.
                    getComments()
                } else {
                    toast(data.message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast(e.toString())
            } finally {
                hideProgress()
            }
        }
    }

    override fun loadData() {
        // The caller must put a DynamicDetail under "dynamic_detail"; without it, the cast to a
        // non-null type throws before any request starts.
        val detailFromIntent = intent?.getSerializableExtra("dynamic_detail") as DynamicDetail
        // From the intent copy only the id and isFollow are used; everything shown comes from the
        // fresh server record.
        val dynamicId = detailFromIntent.id

        // 关注取消状态
        followState = detailFromIntent.isFollow

        lifecycleScope.launch {
            try {
                // The content stays hidden unless the fetch succeeds and fills the views.
                findViewById<LinearLayout>(R.id.ll_content).hide()
                showProgress()
                val data = withContext(Dispatchers.IO) {
                    HttpService.COMMUNITY.findById(dynamicId.toString())
                }
                if (data.code == 200) {
                    // Code 200 with null data leaves the page hidden and only closes the progress
                    // indicator.
                    data.data?.also { detail ->
                        findViewById<TextView>(R.id.tv_name).text = detail.nickName
                        findViewById<TextView>(R.id.tv_tip).text = detail.signature ?: ""
                        findViewById<TextView>(R.id.tv_tip_time).text = detail.createTime.orEmpty()
                        findViewById<TextView>(R.id.tv_content).text = detail.title

                        // A null userPic, or a null result from withApiHost, falls through the
                        // elvis to the default avatar drawable.
                        detail.userPic?.withApiHost()?.let { avatar ->
                            logD("头像路径：$avatar")

                            findViewById<ImageView>(R.id.iv_logo).also {
                                GlideUtils.load(avatar, it)
                            }
                        } ?: findViewById<ImageView>(R.id.iv_logo).setImageResource(
                            R.drawable.ic_default_avatar
                        )

                        // The badge is only ever shown here, never hidden, because the page loads
                        // once.
                        if (detail.isVip == LikesState.STATE_VIP) {
                            findViewById<ImageView>(R.id.iv_vip).show()
                        }

                        if (detail.isFollow == LikesState.STATE_FOLLOW) {
                            findViewById<TextView>(R.id.tv_follow).isSelected = true
                        }
                        // requesting() blocks a second tap while doFollow runs between
                        // requestBegin and requestEnd.
                        findViewById<TextView>(R.id.tv_follow).click {
                            if (requesting()) return@click

                            doFollow()
                        }



                        findViewById<LinearLayout>(R.id.ll_report_container).click {
                            // Compares the post's author with the stored user id, so users cannot
                            // report their own posts.
                            if (detail.userId == SpUtils.getUserId()) {
                                toast("不能举报自己")
                                return@click
                            }
                            ReportDialog(this@DynamicDetailActivity).show(
                                detail.id, detail.userId, LikesState.REPORT_TYPE_DYNAMIC
                            )
                        }

                        // Grid settings depend on the count. One image uses ratio 0.65, gap 10 and
                        // no Glide sizing. Two or four, and every other count, use ratio 1, gap 5
                        // and Glide sizing.
                        detail.imageResult?.let { images ->
                            if (images.size == 1) {
                                nineGridView.setSingleImageRatio(0.65f)
                                nineGridView.setApplyGlideImageSize(false)
                                nineGridView.setGap(10)
                            } else if (images.size == 2 || images.size == 4) {
                                nineGridView.setSingleImageRatio(1f)
                                nineGridView.setApplyGlideImageSize(true)
                                nineGridView.setGap(5)
                            } else {
                                nineGridView.setGap(5)
                                nineGridView.setSingleImageRatio(1f)
                                nineGridView.setApplyGlideImageSize(true)
                            }

                            // Each original path gets the API host prefix before it becomes an
                            // ImageInfo.
                            val imageInfoList = images.map {
                                it.origin.withApiHost().toImageSet()
                            }

                            // With a null imageResult, the grid is left untouched and shows
                            // nothing.
                            nineGridView.setImagesData(imageInfoList)
                        }

                        // Stored only after the views are filled. Any action that runs before this
                        // point sees null.
                        dynamicDetail = detail
                        supportActionBar?.title = "${detail.nickName}的动态"
                        findViewById<LinearLayout>(R.id.ll_content).show()

                        // 正文、评论，添加浏览
                        loadDataBody("$dynamicId")
                    }
                } else {
                    toast(data.message ?: "获取动态失败")
                }
            } catch (e: Exception) {
                // Any exception, including one thrown while filling views, gives the same generic
                // failure toast.
                toast("获取动态失败")
            } finally {
                hideProgress()
            }
        }

    }

    fun addRecord() {
        lifecycleScope.launch(errorMainContext) {
            try {
                val data = withContext(Dispatchers.IO) {
                    // Records a view of the post. The response data is a string, and a non-numeric
                    // value shows as 0.
                    HttpService.COMMUNITY.addRecord("${dynamicDetail?.id}")
                }
                if (data.code == 200) {
                    findViewById<TextView>(R.id.tv_views).text = data.data?.toIntOrNull().orZero().toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast(e.toString())
            }
        }
    }

    private fun doFollow() {
        requestBegin()
        lifecycleScope.launch(errorMainContext) {
            try {
                val data = withContext(Dispatchers.IO) {
                    HttpService.USER_SERVICE.doFollow("${dynamicDetail?.userId}")
                }
                if (data.code == 200) {

                    // followFlag is flipped and published through followChanged on every code 200,
                    // whichever message came back.
                    followFlag = !followFlag
                    followChanged.value = followFlag

                    // The server message decides the state. Any message other than the two known
                    // texts toggles the button and flips followState with xor 1, so 0 becomes 1, 1
                    // becomes 0 and null becomes 1.
                    when (data.message) {
                        "关注成功" -> {
                            findViewById<TextView>(R.id.tv_follow).isSelected = true
                            followState = LikesState.STATE_FOLLOW
                        }
                        "取消关注" -> {
                            findViewById<TextView>(R.id.tv_follow).isSelected = false
                            followState = LikesState.STATE_UN_FOLLOW
                        }
                        else -> {
                            findViewById<TextView>(R.id.tv_follow).isSelected =
                                !findViewById<TextView>(R.id.tv_follow).isSelected
                            followState = followState.orZero() xor 1
                        }
                    }
                    // Other subscribers get the stored post object after every successful follow
                    // change.
                    EventBus.getDefault().post(dynamicDetail)
                } else {
                    toast(data.message ?: "请求失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast(e.toString())
            } finally {
                requestEnd()
            }
        }
    }

    fun getComments() {
        lifecycleScope.launch(errorMainContext) {
            withContext(Dispatchers.IO) {
                // Always loads page 1 with 10 items. No try block wraps this call, so failures go
                // to errorMainContext.
                HttpService.COMMUNITY.listPage(dynamicDetail?.id, 1, 10)
            }.also {
                // A fresh list each time, so setNewData replaces the whole adapter content rather
                // than appending.
                val commentList : MutableList<Comment> = mutableListOf()

                val list = it.data
                if (!list.isNullOrEmpty()) {
                    for (item in list) {
                        if (!item.content.isNullOrEmpty()) {
                            // Entries with null or empty text are skipped. A null or empty list
                            // still reaches the adapter as an empty list, which clears it.
                            commentList.add(item)
                        }
                    }
                }

                commentAdapter.setNewData(commentList)
            }
        }
    }

    // 点赞
    private fun doLikes() {
        if (dynamicDetail == null) {
            toast("页面异常，请重新打开")
            return
        }
        // Code 2 marks the like request as running and blocks repeats. DynamicDetailActivityDoLikes
        // begins it and ends it in finally, even when the call throws.
        val requestCode = 2
        // A like request already running under code 2 makes this tap a no-op, apart from a debug
        // toast.
        if (requesting(requestCode)) {
            debugToast("重复请求")
            return
        }
        lifecycleScope.launch {
            // The response carries the new like state; the count moves by one and the selected
            // states follow it.
            DynamicDetailActivityDoLikes(this@DynamicDetailActivity, requestCode)()
            // Posted only after the like call returns, so subscribers see the post after the
            // change.
            EventBus.getDefault().post(dynamicDetail)
        }
    }

    private fun changeLikesState() {
        // The text and the icon are flipped together so both show the same like state.
        findViewById<TextView>(R.id.tv_likes).isSelected = !findViewById<TextView>(R.id.tv_likes).isSelected
        findViewById<ImageView>(R.id.iv_likes).isSelected = !findViewById<ImageView>(R.id.iv_likes).isSelected
    }

}
