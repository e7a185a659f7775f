/*
 * Checks a local file's size, wraps it as a multipart form part and sends it through the user
 * service on the IO dispatcher, returning the server's data string.
 */
package logical.thinking.junyucamera.http.utils

import com.blankj.utilcode.util.FileUtils
import com.renneza.common.ext.log
import com.renneza.common.ext.toast
import com.renneza.common.utils.MediaTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.http.HttpService
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

object HttpUtils {

    /**
     * 上传图片
     *
     * @param path 路径地址
     * @return 成功时返回服务端数据，否则为 null
     */
    suspend fun uploadImage(path: String, type: MediaType? = MediaTypes.IMAGE): String? {
        val file = File(path)
        val length = FileUtils.getLength(file)
        log("文件大小${length}")
        // Bytes are converted to MB, so a 60 MB file gives 62914560 / 1048576 = 60, which is over
        // 50; the user is told and an exception is thrown instead of null being returned.
        if ((length / (1024f * 1024f)) > 50) {
            toast("文件大小超过50M，无法上传！")
            throw Exception("文件大小超过50M")
        }
        val requestBody = file.asRequestBody(type)
        val part = MultipartBody.Part.createFormData("coverFile", file.name, requestBody)

        val body = withContext(Dispatchers.IO) { HttpService.USER_SERVICE.uploadFile(part) }
        // Only a 200 code with non-blank data yields the data; anything else yields null.
        return if (body.code != 200 || body.data.isNullOrBlank()) null else body.data!!
    }
}
