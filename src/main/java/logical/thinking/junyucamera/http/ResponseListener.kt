/*
 * Callback hooks that default to no-ops, so callers override only the outcomes they need.
 */
package logical.thinking.junyucamera.http

interface ResponseListener<T> {
    fun onNotNull(data: T) {}
    fun onListNotEmpty(data: List<T>) {}
    fun onSuccess(data: T?) {}
    fun onFailure() {}
}
