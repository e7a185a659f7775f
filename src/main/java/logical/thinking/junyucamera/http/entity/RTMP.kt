/*
 * Groups nullable strings for a stream address, secret, status, title and id.
 */
package logical.thinking.junyucamera.http.entity

data class RTMP(
    val secret: String?,
    val status: String?,
    val streamAddress: String?,
    val title: String?,
    val id: String?
)
