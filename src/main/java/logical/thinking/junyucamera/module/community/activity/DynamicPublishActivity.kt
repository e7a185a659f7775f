/*
 * Lets the user write a community post, pick one category, attach images or a video, and publish
 * everything as one multipart upload. initView builds the media list and the category list and
 * wires their listeners, and loadData fills the category list from the server. takeSuccess and
 * onActivityResult append picked, recorded or edited media paths to imageAdapter's data, which
 * confirm later reads from index 1 onward to build file parts. videoString is state shared with
 * DynamicPublishPickVideoAction: it is set from the "url" extra or a video result, cleared when
 * position 1 is deleted, and checked before another video may be picked.
 */
package logical.thinking.junyucamera.module.community.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.FileUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.mingyuechunqiu.recordermanager.feature.record.RecorderManagerFactory
import com.renneza.common.ext.log
import com.renneza.common.ext.toast
import com.renneza.common.ext.trimText
import com.renneza.common.utils.MediaTypes

import java.io.File

import kotlinx.coroutines.launch

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.PhotoActivity
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.entity.DynamicCategory
import logical.thinking.junyucamera.module.community.adapter.DynamicPublishImageAdapter
import logical.thinking.junyucamera.utils.getSetting

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.devio.takephoto.model.TResult

class DynamicPublishActivity : PhotoActivity(R.layout.activity_dynamic_publish) {

    /**
     * Readable from outside but set only here; DynamicPublishPickVideoAction reads its size to
     * decide whether another video may be added.
     */
    lateinit var imageAdapter: DynamicPublishImageAdapter
        private set
    private lateinit var typeAdapter: DynamicPublishTypeAdapter
    /**
     * The view and category of the last tapped category item, kept so only one item shows as
     * selected and confirm knows which category to send.
     */
    private var lastSelectedView: View? = null
    private var lastSelectedType: DynamicCategory? = null
    /**
     * Path of the attached video, or null or blank when there is none; the pick-video action
     * refuses to open the album while it is non-blank.
     */
    var videoString: String? = null

    // Views of this layout are always there; a missing id gives null, as on older SDKs.
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id) as T

    override fun initView() {
        imageAdapter = DynamicPublishImageAdapter().apply {
            setOnItemClickListener(DynamicPublishImageClickListener(this@DynamicPublishActivity))
            setOnDeleteDataListener(object : DynamicPublishImageAdapter.OnDeleteDataListener {
                override fun delete(position: Int) {
                    // Only a delete at position 1 clears the video path, which lets a new video be
                    // picked; deletes at other positions leave videoString as it is.
                    if (position == 1) {
                        videoString = ""
                    }
                }
            })
        }
        val stringExtra = intent.getStringExtra("url")
        log("接收url: $stringExtra")
        videoString = stringExtra
        // videoString takes the extra even when it is null or blank, but only a non-blank path
        // becomes a list entry.
        if (stringExtra.isNullOrBlank().not()) {
            imageAdapter.dataManager.addData(videoString)
        }
        findViewById<RecyclerView>(R.id.rv_dynamic_image).run {
            adapter = imageAdapter
            // Flexbox with wrapping lays thumbnails left to right and starts a new row when a row
            // is full.
            layoutManager = FlexboxLayoutManager(this@DynamicPublishActivity, FlexDirection.ROW, FlexWrap.WRAP)
        }

        typeAdapter = DynamicPublishTypeAdapter().apply {
            onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Clearing the previous view first keeps a single item selected; the first tap
                    // finds no previous view.
                    lastSelectedView?.isSelected = false
                    lastSelectedView = view
                    view.isSelected = true
                    // The cast holds because loadData fills this adapter only with DynamicCategory
                    // items.
                    lastSelectedType = adapter.getItem(position) as DynamicCategory
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_dynamic_type).run {
            adapter = typeAdapter
            layoutManager = LinearLayoutManager(this@DynamicPublishActivity, RecyclerView.HORIZONTAL, false)
        }

        // Tapping anywhere in the container enables the input and focuses it.
        findViewById<LinearLayout>(R.id.ll_dynamic_input_container).apply {
            setOnClickListener {
                findViewById<EditText>(R.id.et_dynamic_input).run {
                    isEnabled = true
                    requestFocus()
                }
            }
        }
        findViewById<Button>(R.id.btn_dynamic_confirm).apply {
            setOnClickListener {
                confirm()
            }
        }
        val setting = getSetting()
        // The location row is shown with the saved address only when GPS is on in the settings.
        if (setting.isGps) {
            findViewById<TextView>(R.id.tv_location).text = setting.address
            findViewById<LinearLayout>(R.id.lay_location).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.lay_location).visibility = View.GONE
        }
    }

    override fun loadData() {
        // The request runs in lifecycleScope, so it is cancelled with the activity; on failure the
        // list stays empty and confirm then stops at the category check.
        lifecycleScope.launch {
            try {
                val result = HttpService.COMMUNITY.getCategory()
                if (result.check()) {
                    typeAdapter.setNewData(result.data!!.toMutableList())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A multi-pick fills images and all their original paths are appended; otherwise the single
     * image, if present, is appended.
     */
    override fun takeSuccess(result: TResult?) {
        val images = result?.images
        if (!images.isNullOrEmpty()) {
            imageAdapter.dataManager.addDatas(images.map { item -> item.originalPath } as MutableList<Any>)
        } else if (result != null) {
            result.image?.originalPath?.let { imageAdapter.dataManager.addData(it) }
        }
    }

    override fun takeFail(result: TResult?, msg: String?) {
    }

    override fun takeCancel() {
    }

    /**
     * Validates the text and the category, then uploads in a coroutine; an empty trimmed text or
     * no chosen category shows a toast and sends nothing.
     */
    fun confirm() {
        val input = findViewById<EditText>(R.id.et_dynamic_input)
        val content = input.trimText()
        if (content.isEmpty()) {
            toast("内容不能为空")
            return
        }
        if (lastSelectedType == null) {
            toast("请选择一个动态分类")
            return
        }

        // hideProgress() in the finally block hides this progress on every exit, including the
        // early return for oversized files.
        showProgress()
        lifecycleScope.launch {
            try {
                val images = imageAdapter.dataManager.datas
                val setting = getSetting()
                // Position stays empty unless GPS is on, and a blank position is left out of the
                // request.
                var position: String? = ""
                if (setting.isGps) {
                    position = setting.address
                }
                val params = HashMap<String, RequestBody>().apply {
                    if (!position.isNullOrBlank()) {
                        this["position"] = position.toRequestBody()
                    }
                    this["content"] = content.toRequestBody()
                    this["dynamicType"] = lastSelectedType!!.id.toString().toRequestBody()
                }
                val fileParts = ArrayList<MultipartBody.Part?>()
                var fileType: Int? = null
                if (images.isNotEmpty()) {
                    // the entry at index 0 is not uploaded
                    var i = 1
                    val imageCount = images.size
                    while (i < imageCount) {
                        val image = images[i]
                        val file = FileUtils.getFileByPath(image.toString())
                        // Bytes become megabytes: a 52428800-byte file gives 50.0 and passes,
                        // while 53000000 bytes gives about 50.5 and stops the whole publish with a
                        // toast.
                        val fileSize = FileUtils.getLength(file) / 1048576f
                        if (fileSize > 50) {//50M
                            toast("文件大小超过50M，无法上传！")
                            return@launch
                        }
                        // Each file overwrites fileType, so the value sent is the last file's: two
                        // images followed by clip.mp4 send 2.
                        fileType = if (FileUtils.getFileName(file).endsWith(".mp4")) {
                            2
                        } else {
                            1
                        }
                        val fileBody = file.asRequestBody(if (fileType == 1) MediaTypes.IMAGE else MediaTypes.VIDEO)
                        val part = MultipartBody.Part.createFormData("files", file.name, fileBody)
                        fileParts.add(part)
                        i++
                    }
                }
                params["fileType"] = fileType.toString().toRequestBody()
                val publishResult = HttpService.COMMUNITY.publishDynamic(params, fileParts)
                // checkLogin runs before the code check, so every response is passed to it,
                // including successful ones.
                publishResult.checkLogin(this@DynamicPublishActivity)
                // Only code 200 closes the screen; any other code keeps the form open and still
                // hides the progress.
                if (publishResult.code == 200) {
                    toast("发布成功")
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                toast("发布失败")
            } finally {
                hideProgress()
            }
        }
    }

    /**
     * These extensions are members, so they are only visible inside this activity; the String
     * version sends plain text fields.
     */
    fun String.toRequestBody(): RequestBody = RequestBody.create("text/plain".toMediaTypeOrNull(), this)

    fun File.toRequestBody(): RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), this)

    /**
     * Request code 0 carries a recorder result read through RecorderManagerFactory; 1009 is the
     * editor started by DynamicPublishPickVideoAction, whose result arrives as a Uri.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode && requestCode == 0) {
            RecorderManagerFactory.getRecordVideoResult(data)?.let {
                videoString = it.filePath
                imageAdapter.dataManager.addData(videoString)
            }
        } else if (RESULT_OK == resultCode && requestCode == 1009) {
            data?.data?.let {
                // The Uri's path is stored as the video path and appended as a new list entry.
                videoString = it.path
                log(videoString)
                imageAdapter.dataManager.addData(videoString)
            }
        }
    }
}
