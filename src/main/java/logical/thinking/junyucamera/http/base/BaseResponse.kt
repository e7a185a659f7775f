/*
 * Common envelope for server replies. check() accepts a reply only when the code is 200 and the
 * subclass finds its payload present.
 */
package logical.thinking.junyucamera.http.base

import com.renneza.common.ext.log

abstract class BaseResponse<T> {
    var total: Int = 0
    var code: Int = 0
    var success: Boolean = false
    var message: String? = null
    abstract fun data(): T?

    fun check() : Boolean {
        // Because && short-circuits, checkEmpty() never runs once the code test fails.
        return checkErrorCode() && checkEmpty()
    }

    /**
     * 根据错误码进行前置判断处理
     * true：继续数据正常判断
     * false：不再进行数据正常判断
     */
    fun checkErrorCode() : Boolean {
        if (code != 200) {
            log("网络异常，错误码：$code")
            return false
        }
        return true
    }

    abstract fun checkEmpty(): Boolean
}
