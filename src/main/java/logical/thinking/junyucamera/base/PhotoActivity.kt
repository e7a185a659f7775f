/*
 * Adds photo picking and network-call helpers on top of CommonPhotoActivity. The photo methods
 * give takePhoto a file Uri to write into. Both http overloads launch on lifecycleScope, may show
 * a progress dialog whose cancel stops that request, run the request on the IO dispatcher, and
 * pass the data on on code 200. The class is also a MainScope CoroutineScope, which is cancelled
 * in onDestroy.
 */
package logical.thinking.junyucamera.base

import android.app.Dialog
import android.net.Uri
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetDialog

import com.renneza.common.base.CommonPhotoActivity
import com.renneza.common.ext.debugToast
import com.renneza.common.ext.toast
import com.renneza.common.utils.PhotoUtils

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.base.BaseResponse

abstract class PhotoActivity(resId: Int) : CommonPhotoActivity(resId), CoroutineScope by MainScope() {

	/** 拍一张照片存入缓存目录，结果回到 takeSuccess */
	protected fun initTemporaryCameraSet() {
		// externalCacheDir can be null, so cacheDir is the fallback; the millisecond timestamp
		// gives each call its own file name.
		val file = File(externalCacheDir ?: cacheDir, "photo_${System.currentTimeMillis()}.jpg")
		takePhoto.onPickFromCapture(android.net.Uri.fromFile(file))
	}

	/** 选相册或拍照（照片存入 file），crop 时裁成方形；开启压缩，结果（compressPath）回到 takeSuccess */
	fun toPhoto(crop: Boolean, file: File) {
		// Built before the dialog, so both buttons share the same crop options.
		val options = PhotoUtils.getCropOptions(takePhoto)
		val dialog = BottomSheetDialog(this)
		dialog.setContentView(R.layout.common_dialog_select_photo)
		dialog.findViewById<View>(R.id.common_dialog_album)?.setOnClickListener {
			dialog.dismiss()
			// The count of 1 limits selection to a single image.
			if (crop) takePhoto.onPickMultipleWithCrop(1, options) else takePhoto.onPickMultiple(1)
		}
		dialog.findViewById<View>(R.id.common_dialog_take_photo)?.setOnClickListener {
			dialog.dismiss()
			if (crop) takePhoto.onPickFromCaptureWithCrop(Uri.fromFile(file), options) else takePhoto.onPickFromCapture(Uri.fromFile(file))
		}
		dialog.show()
	}

	override fun onDestroy() {
		super.onDestroy()
		// This cancels the delegated MainScope; lifecycleScope is ended by the lifecycle itself.
		cancel()
	}

	protected fun <T> http(
		request: suspend () -> BaseResponse<T>,
		doInSuccess: suspend (T) -> Unit
	) {
		lifecycleScope.launch(Dispatchers.Main) {
			val dialog = Dialog(this@PhotoActivity, R.style.DialogProgress)
			dialog.setContentView(R.layout.dialog_progress)
			dialog.setCancelable(true)
			// 取消加载对话框时取消本次请求
			dialog.setOnCancelListener {
				// Here this is the launched coroutine, so only this request is cancelled. The
				// resulting CancellationException lands in the catch block below, and finally
				// still runs.
				this.cancel()
			}
			dialog.show()
			try {
				val response = withContext(Dispatchers.IO) { request() }
				// Only 200 counts as success; any other code shows the server message, or the
				// fallback text when it is blank.
				if (response.code == 200) {
					doInSuccess(response.data() as T)
				} else {
					if (!response.message.isNullOrBlank()) toast(response.message) else toast("请求失败")
				}
			} catch (e: Exception) {
				e.printStackTrace()
				debugToast(e.toString())
			} finally {
				// Closes the dialog on success, error or cancellation alike.
				dialog.cancel()
			}
		}
	}

	protected fun <T> http(
		request: suspend () -> BaseResponse<T>,
		doInSuccess: suspend (T) -> Unit,
		doInFailure: suspend (code: Int) -> Unit,
		showDialog: Boolean = true
	) {
		lifecycleScope.launch(Dispatchers.Main) {
			var dialog: Dialog? = null
			// With showDialog false the request runs without any UI and cannot be cancelled by the
			// user.
			if (showDialog) {
				dialog = Dialog(this@PhotoActivity, R.style.DialogProgress)
				dialog.setContentView(R.layout.dialog_progress)
				dialog.setCancelable(true)
				// 取消加载对话框时取消本次请求
				dialog.setOnCancelListener {
					this.cancel()
				}
				dialog.show()
			}
			try {
				val response = withContext(Dispatchers.IO) { request() }
				if (response.code == 200) {
					doInSuccess(response.data() as T)
				} else {
					// Non-200 codes go to the caller instead of a toast; exceptions are only
					// logged and never reach doInFailure.
					doInFailure(response.code)
				}
			} catch (e: Exception) {
				e.printStackTrace()
				debugToast(e.toString())
			} finally {
				dialog?.cancel()
			}
		}
	}

}
