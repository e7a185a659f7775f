/*
 * Holds one key string so that senders and readers of the dynamic detail value spell it the same
 * way.
 */
package logical.thinking.junyucamera.utils

object Extras {

    const val DYNAMIC_DETAIL = "dynamic_detail"

}
