/*
 * Lets the user complete their profile: nickname, avatar, gender and birthday. On start it fetches
 * the current user on the IO dispatcher and fills the fields, keeping the server's avatar URL.
 * Picking a photo through the inherited photo flow stores a compressed local path. Confirming
 * checks the nickname and gender, uploads an avatar only if a new photo was picked, then submits
 * all four values and closes the screen when the response passes its error-code check.
 */
package logical.thinking.junyucamera.module.mine.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.TimeUtils
import com.renneza.common.ext.click
import com.renneza.common.ext.debugToast
import com.renneza.common.ext.toast
import com.renneza.common.ext.trimText
import com.renneza.common.view.ProgressButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.PhotoActivity
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.utils.HttpUtils
import logical.thinking.junyucamera.utils.load
import logical.thinking.junyucamera.utils.loadAvatar
import org.devio.takephoto.model.TResult
import java.io.File
import java.util.Date

class CompleteInfoActivity : PhotoActivity(R.layout.activity_complete_info) {

    /**
     * Stays null until takeSuccess stores a compressed photo path; confirm uploads an image only
     * when this is set.
     */
    private var avatarCompressPath: String? = null
    /**
     * The avatar URL from the loaded profile, or empty if none arrived; it is submitted unchanged
     * when no new photo was picked.
     */
    private var defaultUrl: String = ""

    override fun initView() {
        findViewById<View>(R.id.ll_avatar_container)!!.click {
            // Each tap gets a new file in the external cache, named by the current time in
            // milliseconds, so a new capture never reuses an earlier file name.
            toPhoto(
                true, File(
                    File(externalCacheDir!!.absolutePath).path,
                    System.currentTimeMillis().toString() + ".jpg"
                )
            )
        }
        findViewById<View>(R.id.ll_alias_input_container)!!.click {
            // Puts the cursor at the length of the trimmed nickname.
            findViewById<EditText>(R.id.et_alias)!!.setSelection(trimText(findViewById(R.id.et_alias)!!).length)
        }
        findViewById<View>(R.id.ll_birthday_container)!!.click {
            // The type array enables only year, month and day, and the picked date is shown in the
            // form 1990-05-03.
            TimePickerBuilder(this) { date: Date, _: View? ->
                findViewById<TextView>(R.id.tv_birthday)!!.text = TimeUtils.date2String(date, "yyyy-MM-dd")
            }.setType(booleanArrayOf(true, true, true, false, false, false)).build().show()
        }
        findViewById<ProgressButton>(R.id.pb)!!.click {
            confirm()
        }
        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    HttpService.USER_SERVICE.getUser()
                }
                findViewById<EditText>(R.id.et_alias)!!.setText(response.data?.nickName)
                findViewById<ImageView>(R.id.iv_avatar)!!.load(
                    response.data?.userImg,
                    R.drawable.pic_tx_nor,
                    true
                )
                defaultUrl = response.data?.userImg.orEmpty()
                // A gender of 0 checks male. Any other value checks female, including null when
                // the data is missing.
                val radioButton = if (response.data?.gender == 0) {
                    findViewById<RadioButton>(R.id.rb_sex_male)!!
                } else {
                    findViewById<RadioButton>(R.id.rb_sex_female)!!
                }
                radioButton.isChecked = true
                // With this inner try, a missing or malformed birth date leaves the label as it
                // was instead of reaching the outer handler's toast.
                try {
                    findViewById<TextView>(R.id.tv_birthday)!!.text =
                        TimeUtils.date2String(TimeUtils.string2Date(response.data?.dateOfBirth, "yyyy-MM-dd"), "yyyy-MM-dd")
                } catch (ignored: Exception) {
                }
            } catch (e: Exception) {
                e.toString()
                // A failed fetch leaves the fields unfilled or partly filled and keeps defaultUrl
                // empty.
                debugToast(e)
            }
        }
    }

    /**
     * A null result is ignored. Otherwise the photo is previewed and its path is kept for confirm.
     */
    override fun takeSuccess(result: TResult?) {
        if (result != null) {
            findViewById<ImageView>(R.id.iv_avatar)!!.loadAvatar(result.image.compressPath)
            avatarCompressPath = result.image.compressPath
        }
    }

    override fun takeFail(result: TResult?, msg: String?) {
    }

    override fun takeCancel() {
    }

    private fun confirm() {
        // Taps are ignored while a submit is running, so a double tap sends only one request.
        if (findViewById<ProgressButton>(R.id.pb)!!.isLoading()) {
            return
        }
        val alias = trimText(findViewById(R.id.et_alias)!!)
        if (alias.isBlank()) {
            toast("请输入昵称")
            return
        }
        val rbMale = findViewById<RadioButton>(R.id.rb_sex_male)!!
        val rbFemale = findViewById<RadioButton>(R.id.rb_sex_female)!!
        if (!rbMale.isChecked && !rbFemale.isChecked) {
            toast("请选择性别")
            return
        }

        // This uses the same mapping as loading: male is 0 and female is 1.
        val sex = if (rbMale.isChecked) 0 else 1

        lifecycleScope.launch {
            val progressButton = findViewById<ProgressButton>(R.id.pb)!!
            progressButton.startLoading()
            // Keep the current avatar unless a new one was picked
            val avatarUrl = if (avatarCompressPath.isNullOrBlank()) {
                defaultUrl
            } else {
                // The upload result's string form becomes the avatar URL that is sent.
                HttpUtils.uploadImage(avatarCompressPath!!).toString()
            }
            try {
                val resp = withContext(Dispatchers.IO) {
                    // The birthday is sent as the label's current text, which stays as loaded when
                    // no date was picked.
                    HttpService.USER_SERVICE.replenishUserInfo(findViewById<TextView>(R.id.tv_birthday)!!.text.toString(), sex, avatarUrl, alias)
                }
                // When the check fails, the screen stays open so the user can try again.
                if (resp.checkErrorCode()) {
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast(e.toString())
            } finally {
                // Runs on success and on failure, so the button leaves its loading state and
                // confirm accepts taps again.
                progressButton.stopLoading()
            }
        }
    }
}
