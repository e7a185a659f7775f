/*
 * Holds a public mutable String message set from the constructor; getInstance just wraps the
 * constructor call.
 */
package logical.thinking.junyucamera.push

class MessageWrap(message: String) {
    var message: String? = null

    companion object {
        fun getInstance(message: String): MessageWrap? {
            return MessageWrap(message)
        }
    }

    init {
        this.message = message
    }
}
