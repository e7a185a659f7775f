/*
 * Wraps a list payload; checkEmpty() rejects both a null list and an empty one.
 */
package logical.thinking.junyucamera.http.base

class ResponseList<T> : BaseResponse<List<T>>() {
    var data: List<T>? = null
    override fun data(): List<T>? {
        return data
    }

    override fun checkEmpty(): Boolean {
        return data != null && data!!.isNotEmpty()
    }

}
