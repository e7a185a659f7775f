/*
 * Holds one mutable nullable Int message, set from the constructor argument in init; getInstance
 * just calls the constructor.
 */
package logical.thinking.junyucamera.push

class CommentWrap(message: Int) {
    private var message: Int? = null

    open fun getMessage(): Int? {
        return message
    }

    open fun setMessage(value: Int?) {
        message = value
    }

    companion object {
        fun getInstance(message: Int): CommentWrap? {
            return CommentWrap(message)
        }
    }

    init {
        this.message = message
    }
}
