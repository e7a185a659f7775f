/*
 * Collects feedback text plus picked images and submits them. Each image the picker returns is
 * appended to the adapter's list, and that same list is read back when submitting. Submitting is
 * triggered from the toolbar's right icon. It uploads each image in turn and joins the returned
 * names with commas. It then posts the text and names off the main thread and closes the screen on
 * code 200. The isSubmitting flag keeps a second tap from starting an overlapping submission.
 */
package logical.thinking.junyucamera.module.mine.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.bean.ImageInfo

import com.renneza.common.ext.click
import com.renneza.common.ext.debugToast
import com.renneza.common.ext.toast
import com.renneza.common.ext.trimText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.PhotoActivity
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.utils.HttpUtils
import logical.thinking.junyucamera.module.mine.adapter.FeedbackAdapter
import logical.thinking.junyucamera.view.MyToolbar

import org.devio.takephoto.model.TResult

class FeedbackActivity : PhotoActivity(R.layout.activity_feedback) {

    private lateinit var feedbackAdapter: FeedbackAdapter
    /**
     * Set inside the coroutine and cleared in finally, so it stays true for the whole
     * upload-and-post sequence.
     */
    private var isSubmitting = false

    override fun initView() {
        // The picker limit of 9 applies to each pick only; images already in the adapter are not
        // counted, so repeated picks can exceed 9.
        findViewById<FrameLayout>(R.id.fl_input_container)!!.click {
            // 添加图片
            takePhoto.onPickMultiple(9)
        }

        findViewById<FrameLayout>(R.id.ll_add_button)!!.click {
            // 添加图片
            takePhoto.onPickMultiple(9)
        }

        findViewById<EditText>(R.id.et_content)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the whole field rather than the changed range, e.g. 12 characters gives
                // "12/300"; the count is only displayed, not enforced.
                findViewById<TextView>(R.id.tv_content_count)!!.text =
                    "${findViewById<EditText>(R.id.et_content)!!.text.toString().length}/300"
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        feedbackAdapter = FeedbackAdapter()
        findViewById<RecyclerView>(R.id.rv)!!.apply {
            layoutManager = LinearLayoutManager(this@FeedbackActivity, RecyclerView.HORIZONTAL, false)
            adapter = feedbackAdapter
        }

        findViewById<MyToolbar>(R.id.toolbar)!!.findViewById<FrameLayout>(R.id.fl_my_toolbar_right_icon_container)!!.setOnClickListener {
            submit()
        }
    }

    override fun takeSuccess(result: TResult?) {
        if (result != null) {
            // 添加图片
            val urls = result.getImages().map { it.originalPath }
            // Each local path serves as both origin and thumbnail, and addData appends, so picks
            // accumulate in order.
            feedbackAdapter.addData(urls.map { ImageInfo().apply {
                originUrl = it
                thumbnailUrl = it
            } })
        }
    }

    override fun takeFail(result: TResult?, msg: String?) {
    }

    override fun takeCancel() {
    }

    private fun submit() {
        // Ignores taps while a submission is still running.
        if (isSubmitting) return
        val content = findViewById<EditText>(R.id.et_content)!!.trimText()
        // The text is trimmed first, so whitespace-only input counts as empty.
        if (content.isBlank()) {
            toast("内容不能为空")
            return
        }
        showProgress()
        lifecycleScope.launch {
            try {
                isSubmitting = true
                val names = mutableListOf<String>()
                for (item in feedbackAdapter.data) {
                    // Uploads run one after another; if any returns null, the coroutine exits
                    // without posting, and finally still hides the progress and clears the flag.
                    val name = HttpUtils.uploadImage(item.originUrl) ?: return@launch
                    names += name
                }
                // Joins names with commas, e.g. [a, b, c] becomes "a,b,c"; with no images nothing
                // is appended.
                val image = StringBuilder().apply {
                    if (names.isNotEmpty()) {
                        append(names.first())
                        for (i in 1 until names.size) {
                            append(",")
                            append(names[i])
                        }
                    }
                }.toString()
                val response = withContext(Dispatchers.IO) {
                    HttpService.USER_SERVICE.add(content, image)
                }
                // The result code is examined only when checkLogin returns true; otherwise nothing
                // further happens here.
                if (response.checkLogin(this@FeedbackActivity)) {
                    if (response.code == 200) {
                        toast("提交成功")
                        finish()
                    } else toast(response.message)
                }
            } catch (e: Exception) {
                // Any exception from uploading or posting is logged and shown through debugToast
                // instead of crashing the screen.
                e.printStackTrace()
                debugToast(e.toString())
            } finally {
                hideProgress()
                isSubmitting = false
            }
        }
    }

}
