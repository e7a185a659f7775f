/*
 * Wraps one mutable nullable Int message, copied from the constructor argument in init;
 * getInstance only calls the constructor.
 */
package logical.thinking.junyucamera.push

class FollowWrap(message: Int) {
    private var message: Int? = null

    open fun getMessage(): Int? {
        return message
    }
    open fun setMessage(value: Int?) {
        message = value
    }

    companion object {
        fun getInstance(message: Int): FollowWrap? {
            return FollowWrap(message)
        }
    }
    init {
        this.message = message
    }
}
