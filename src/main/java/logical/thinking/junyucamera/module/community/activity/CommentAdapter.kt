/*
 * Binds top-level community comments into a list and, for each comment, opens a bottom-sheet
 * dialog where its replies are loaded and new replies are posted. Each row nests a ReplyAdapter
 * for the inline replies. openChildCommentDialog sets the reply target in mReplyCommentId and
 * mUserId, points rv_adapter and total_comment_tv at the dialog's views, and starts
 * getChildComment. sendComment posts to the current target and then reloads through that same
 * path. Network calls run on the IO dispatcher inside the host's lifecycleScope, so mContext is
 * cast to CommonBaseActivity.
 */
package logical.thinking.junyucamera.module.community.activity

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renneza.common.base.CommonBaseActivity
import com.renneza.common.ext.clickHandler
import com.renneza.common.ext.debugToast
import com.renneza.common.ext.limitSet
import com.renneza.common.ext.log
import com.renneza.common.ext.toast
import com.renneza.common.ext.trimText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.entity.ChildReview
import logical.thinking.junyucamera.push.CommentWrap
import logical.thinking.junyucamera.utils.TouchSpan
import logical.thinking.junyucamera.utils.loadAvatar
import org.greenrobot.eventbus.EventBus

/**
 * The callback receives a tapped inline reply's author id, nickname and comment id, in that order.
 */
class CommentAdapter(var comment: (Int, String, Int) -> Unit) :
        BaseQuickAdapter<ChildReview, BaseViewHolder>(R.layout.recycler_item_comment) {

    /**
     * The target comment id read when sending. It is rewritten when the dialog opens, when its
     * header is tapped or when a dialog reply is tapped, and becomes 0 when the source id is null.
     */
    var mReplyCommentId: Int = 0
    /**
     * The user id paired with mReplyCommentId; both are passed to sendComment together.
     */
    var mUserId: Int = 0
    /**
     * These are passed to getChildReview unchanged; nothing here advances pageIndex, so every load
     * asks for the same page.
     */
    var pageIndex: Int = 1
    var pageSize: Int = 10
    /**
     * These hold the views of the most recently opened dialog, and getChildComment writes through
     * them, so a response arriving after another dialog opened fills the newer dialog.
     */
    var rv_adapter: DialogReplyAdapter? = null
    var total_comment_tv: TextView? = null

    override fun convert(helper: BaseViewHolder, item: ChildReview?) {
        if (item == null) return
        helper.getView<ImageView>(R.id.iv_comment_avatar).loadAvatar(item.commentUserPic)
        val commentAll = helper.getView<TextView>(R.id.comment_all)
        helper.setText(R.id.iv_comment_name, item.commentUserName)
                .setText(R.id.iv_comment_content, item.content)
        helper.setText(R.id.iv_comment_reply, "${item.commentNum}回复")
        val reply = helper.getView<TextView>(R.id.iv_comment_reply)
        helper.setText(R.id.tv_comment_create_time, item.commentTime)
        val replyAdapter: ReplyAdapter
        // A new ReplyAdapter is built on every bind, so a recycled row never keeps the previous
        // comment's replies.
        val rvReply = helper.getView<RecyclerView>(R.id.rv_reply).apply {
            replyAdapter = ReplyAdapter { replyId, nickname, beCommentId ->
                comment.invoke(replyId, nickname, beCommentId)
            }
            adapter = replyAdapter
        }
        // When children is null the fresh adapter stays empty, which hides comment_all below.
        val children = item.children
        if (children != null) {
            replyAdapter.setNewData(children as MutableList<ChildReview.Children>)
        }
        // More than three inline replies shows comment_all. Three or fewer hides it, which also
        // resets a recycled row.
        if (replyAdapter.itemCount > 3) commentAll.visibility = View.VISIBLE
        else commentAll.visibility = View.GONE
        commentAll.click {
            openChildCommentDialog(item)
        }
        // The reply count and comment_all both open the same dialog for this comment.
        reply.click {
            openChildCommentDialog(item)
        }
    }

    /**
     * Only a 200 code with a non-empty children list replaces the dialog's list and count. Any
     * other answer leaves the previous contents in place.
     */
    private fun getChildComment(id: String) {
        (mContext as CommonBaseActivity).lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    HttpService.COMMUNITY.getChildReview(id, pageIndex, pageSize)
                }
                if (response.code == 200) {
                    val data: ChildReview? = response.data
                    val children = data?.children
                    if (children != null && children.isNotEmpty()) {
                        rv_adapter?.setNewData(children as MutableList<ChildReview.Children>)
                        // The count is the size of the returned list; for example, 4 children
                        // gives "4条回复".
                        total_comment_tv?.text = "${children.size}条回复"
                    }
                }
            } catch (e: Exception) {
                // Failures are printed and shown through debugToast, and the dialog keeps what it
                // already shows.
                e.printStackTrace()
                debugToast(e.toString())
            }
        }
    }

    private fun openChildCommentDialog(item: ChildReview) {
        // Each time the dialog opens, the target goes back to the root comment and its author.
        mReplyCommentId = item.commentId ?: 0
        mUserId = item.commentUser ?: 0
        val dialog = BottomSheetDialog(mContext, R.style.BottomSheetStyle)
        dialog.setContentView(R.layout.dialog_child_comment)
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        total_comment_tv = dialog.findViewById(R.id.total_comment_tv)
        val comment_name: TextView? = dialog.findViewById(R.id.iv_comment_name)
        val comment_content: TextView? = dialog.findViewById(R.id.iv_comment_content)
        val comment_createTime: TextView? = dialog.findViewById(R.id.tv_comment_create_time)
        val comment_avatar: ImageView? = dialog.findViewById(R.id.iv_comment_avatar)
        val close: ImageView? = dialog.findViewById(R.id.iv_close)
        if (comment_avatar != null) comment_avatar.loadAvatar(item.commentUserPic)
        // Until the fetch returns, the count comes from the inline children the row already had.
        total_comment_tv?.text = "${item.children?.size ?: 0}条回复"
        comment_name?.text = item.commentUserName.toString()
        comment_content?.text = item.content.toString()
        comment_createTime?.text = item.commentTime.toString()
        val rv_comment: RecyclerView? = dialog.findViewById(R.id.rv_comment)
        val commentInput: EditText? = dialog.findViewById(R.id.et_comment_input)
        val send: TextView? = dialog.findViewById(R.id.tv_send)

        log("显示子对话框")

        // Tapping the header switches the reply target back to the root comment
        dialog.findViewById<ConstraintLayout?>(R.id.host_layout)?.click {
            mReplyCommentId = item.commentId ?: 0
            mUserId = item.commentUser ?: 0
            commentInput?.hint = "回复 ${item.commentUserName}:"
        }

        commentInput?.hint = "回复 ${item.commentUserName}:"

        // Tapping a dialog reply makes it the target: the third value becomes the comment id and
        // the first becomes the author's user id.
        rv_adapter = DialogReplyAdapter { replyId, nickname, beCommentId ->
            mReplyCommentId = beCommentId
            mUserId = replyId
            commentInput?.hint = "回复 $nickname:"
        }

        rv_comment?.adapter = rv_adapter

        // Replies are always fetched by the root comment's id, whichever reply is the current
        // target.
        getChildComment(item.commentId.toString())

        send?.setOnClickListener {
            val str = commentInput?.trimText() ?: ""
            if (str.isEmpty()) {
                toast("输入不能为空")
                return@setOnClickListener
            }
            // commentInput!! cannot fail here, because a null input yields "" and returns above.
            // The root id is sent along so the reload after success can use it.
            sendComment(mReplyCommentId, commentInput!!, mUserId, item.commentId ?: 0)
        }

        dialog.show()

        close?.click {
            // The close listener is attached after show(); it only dismisses and leaves the shared
            // fields set.
            dialog.dismiss()
        }
    }

    /**
     * The raw text is checked again for blank before any request. The progress indicator is shown
     * before launch and hidden in finally, so it closes on success, on a non-200 code and on an
     * exception.
     */
    private fun sendComment(beCommentId: Int, commentEd: EditText, userId: Int, rootId: Int) {
        val comment = commentEd.text.toString()
        if (comment.isBlank()) {
            toast("输入不可为空")
            return
        }
        (mContext as CommonBaseActivity).showProgress()
        (mContext as CommonBaseActivity).lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    HttpService.COMMUNITY.comment(beCommentId, userId, comment, rootId)
                }
                // checkLogin runs on every response before the code is inspected.
                response.checkLogin(mContext as CommonBaseActivity)
                if (response.code == 200) {
                    // On success this posts CommentWrap(0) on the default EventBus, clears the
                    // input, hides the keyboard and reloads the root's replies. The target ids are
                    // not reset, so the next send goes to the same target.
                    EventBus.getDefault().post(CommentWrap(0))
                    commentEd.text.clear()
                    KeyboardUtils.hideSoftInput(commentEd)
                    getChildComment(rootId.toString())
                } else {
                    // Any non-200 code shows the server's message and keeps the typed text.
                    toast(response.message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast(e.toString())
            } finally {
                (mContext as CommonBaseActivity).hideProgress()
            }
        }
    }

    /**
     * Renders each inline reply as one spannable line of the form author, "回复", target, ":",
     * content.
     */
    class ReplyAdapter(var comment: (Int, String, Int) -> Unit) :
            BaseQuickAdapter<ChildReview.Children, BaseViewHolder>(R.layout.recycler_item_comment_reply) {

        override fun convert(helper: BaseViewHolder, item: ChildReview.Children?) {
            // 小回复
            val ssb = SpannableStringBuilder()
            // Each part is appended only when it is non-blank, so missing names drop their segment
            // entirely.
            if (!item?.commentUserName.isNullOrBlank()) {
                ssb.append(item?.commentUserName)
                ssb.append("回复")
            }
            if (!item?.beCommentUserName.isNullOrBlank()) {
                ssb.append(item?.beCommentUserName + ":")
            }
            if (!item?.content.isNullOrBlank()) {
                ssb.append(item?.content)
            }
            // index walks the parts in the same order they were appended, so each span covers
            // exactly its own text. With author "ab", target "cde" and content "hi", the text
            // "ab回复cde:hi" gets spans [0,2), [2,4), [4,8) and [8,10).
            var index = 0
            if (!item?.commentUserName.isNullOrBlank()) {
                ssb.setSpan(
                        TouchSpan(0, Color.parseColor("#243990")),
                        index,
                        item?.commentUserName!!.length + index,
                        SPAN_EXCLUSIVE_EXCLUSIVE
                )
                index += item.commentUserName!!.length
                // The two chars here are the "回复" appended after commentUserName.
                ssb.setSpan(
                        TouchSpan(1, Color.parseColor("#333333")),
                        index,
                        index + 2,
                        SPAN_EXCLUSIVE_EXCLUSIVE
                )
                index += 2
            }
            if (!item?.beCommentUserName.isNullOrBlank()) {
                // The +1 makes the span include the colon appended after the target name.
                ssb.setSpan(
                        TouchSpan(1, Color.parseColor("#243990")),
                        index,
                        index + item?.beCommentUserName!!.length + 1,
                        SPAN_EXCLUSIVE_EXCLUSIVE
                )
                index += item.beCommentUserName!!.length + 1
            }
            if (!item?.content.isNullOrBlank()) {
                ssb.setSpan(
                        TouchSpan(1, Color.parseColor("#333333")),
                        index,
                        index + item?.content!!.length,
                        SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            helper.getView<TextView>(R.id.tv_replay).setText(ssb, TextView.BufferType.NORMAL)

            // The click reports the reply's author id, name and comment id in the order
            // CommentAdapter's lambdas read them, using 0 or "" when they are null.
            helper.itemView.click {
                comment.invoke(item?.commentUser ?: 0, item?.commentUserName ?: "", item?.commentId ?: 0)
            }
        }
    }

    /**
     * Dialog rows show avatar, name and time in their own views, so the text omits the author and
     * reads "回复", target, ":", content.
     */
    class DialogReplyAdapter(var comment: (Int, String, Int) -> Unit) :
            BaseQuickAdapter<ChildReview.Children, BaseViewHolder>(R.layout.recycler_item_comment_reply2) {

        override fun convert(helper: BaseViewHolder, item: ChildReview.Children?) {
            helper.getView<ImageView>(R.id.iv_comment_avatar).loadAvatar(item?.commentUserPic)
            helper.setText(R.id.iv_comment_name, item?.commentUserName)
            helper.setText(R.id.tv_comment_create_time, item?.commentTime)

            val contentTv = helper.getView<TextView>(R.id.iv_comment_content)
            val ssb = SpannableStringBuilder()
            if (!item?.beCommentUserName.isNullOrBlank()) {
                ssb.append("回复")
                ssb.append(item?.beCommentUserName + ":")
            }
            if (!item?.content.isNullOrBlank()) {
                ssb.append(item?.content)
            }
            // With target "cde" and content "hi", the text "回复cde:hi" gets spans [0,2), [2,6) and
            // [6,8). With no target, the content span starts at 0.
            var index = 0
            if (!item?.beCommentUserName.isNullOrBlank()) {
                ssb.setSpan(
                        TouchSpan(1, Color.parseColor("#333333")),
                        index,
                        index + 2,
                        SPAN_EXCLUSIVE_EXCLUSIVE
                )
                index += 2
                ssb.setSpan(
                        TouchSpan(1, Color.parseColor("#243990")),
                        index,
                        index + item?.beCommentUserName!!.length + 1,
                        SPAN_EXCLUSIVE_EXCLUSIVE
                )
                index += item.beCommentUserName!!.length + 1
            }
            if (!item?.content.isNullOrBlank()) {
                ssb.setSpan(
                        TouchSpan(1, Color.parseColor("#333333")),
                        index,
                        index + item?.content!!.length,
                        SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            contentTv.setText(ssb, TextView.BufferType.NORMAL)

            helper.itemView.click {
                comment.invoke(item?.commentUser ?: 0, item?.commentUserName ?: "", item?.commentId ?: 0)
            }
        }
    }
}

// Ignores repeated clicks on the same view within one second
private inline fun View.click(crossinline block: (View) -> Unit) {
    setOnClickListener {
        // The key is the view's identity hash, so each view is throttled on its own.
        val hash = System.identityHashCode(this)
        if (limitSet.contains(hash)) return@setOnClickListener
        limitSet.add(hash)
        // The key is removed 1000 ms later through clickHandler. block runs only for a click whose
        // key was absent.
        clickHandler.postDelayed({ limitSet.remove(hash) }, 1000L)
        block(it)
    }
}
