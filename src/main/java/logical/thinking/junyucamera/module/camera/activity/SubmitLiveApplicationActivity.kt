/*
 * Collects the three images an application needs (front, back and face) and submits them with the
 * name, ID number, phone and sex fields. Tapping a photo area records its slot in photoSlot and
 * opens the camera flow inherited from PhotoActivity, whose takeSuccess callback stores the
 * image's original path and previews it. On submit, a coroutine uploads the three paths in order,
 * stopping at the first null result, then sends the returned URLs and form fields to the
 * live-application endpoint.
 */
package logical.thinking.junyucamera.module.camera.activity

import com.renneza.common.ext.click
import com.renneza.common.ext.toast
import kotlinx.android.synthetic.main.activity_submit_live_application.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.PhotoActivity
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.utils.HttpUtils
import logical.thinking.junyucamera.utils.load
import org.devio.takephoto.model.TResult

/**
 *   Description:直播申请页面
 */

class SubmitLiveApplicationActivity : PhotoActivity(R.layout.activity_submit_live_application) {

    //0正面 1反面 2人脸
    //需要上传的图片地址
    var frontUrl = ""
    var backUrl = ""
    var faceUrl = ""
    /**
     * Must be set before initTemporaryCameraSet so takeSuccess knows which path and image view to
     * fill.
     */
    var photoSlot = 0

    override fun onStart() {
        super.onStart()
        submitBtn.click {
            launch {
                // 依次上传正面、反面、人脸照片，任一失败即中止
                val frontResultUrl = HttpUtils.uploadImage(frontUrl)
                if (frontResultUrl == null) {
                    toast("上传图片出错")
                    hideProgress()
                    return@launch
                }
                val backResultUrl = HttpUtils.uploadImage(backUrl)
                if (backResultUrl == null) {
                    toast("上传图片出错")
                    hideProgress()
                    return@launch
                }
                val faceResultUrl = HttpUtils.uploadImage(faceUrl)
                if (faceResultUrl == null) {
                    toast("上传图片出错")
                    hideProgress()
                    return@launch
                }
                val response = withContext(Dispatchers.IO) {
                    // Checked female gives 0, otherwise 1, including when neither button is
                    // checked.
                    val sex = if (rb_sex_female.isChecked) 0 else 1
                    val id = idcardTv.text.toString()
                    val name = nameTv.text.toString()
                    val tel = telTv.text.toString()
                    // Back URL is passed before front URL, matching commitApply's parameter order.
                    HttpService.LIVE.commitApply(sex, id, backResultUrl, frontResultUrl, name, tel, faceResultUrl)
                }
                // Only code 200 closes the screen; otherwise the server message is shown and the
                // stored paths stay, so a retry uploads them again.
                if (response.code == 200) {
                    this@SubmitLiveApplicationActivity.finish()
                } else {
                    toast(response.message)
                }
            }
        }
        frontRl.click {
            photoSlot = 0
            initTemporaryCameraSet()
        }
        backRl.click {
            photoSlot = 1
            initTemporaryCameraSet()
        }
        faceRv.click {
            photoSlot = 2
            initTemporaryCameraSet()
        }
    }

    override fun takeSuccess(result: TResult?) {
        if (result == null) return
        val imageView = when (photoSlot) {
            0 -> {
                frontUrl = result.image.originalPath
                frontIv
            }
            1 -> {
                backUrl = result.image.originalPath
                backIv
            }
            else -> {
                faceUrl = result.image.originalPath
                faceIv
            }
        }
        // The preview uses the same local path that submit later uploads.
        imageView.load(result.image.originalPath)
    }

    override fun takeCancel() {}
    override fun takeFail(result: TResult?, msg: String?) {}
}
