package logical.thinking.junyucamera.push

class CommentWrap(message: Int) {
    private var message: Int? = null

    open fun getMessage(): Int? {
        return message
    }

    open fun setMessage(message1: Int?) {
        message = message1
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
