/*
 * Has the same five nullable fields as Notice, with the same types.
 */
package logical.thinking.junyucamera.http.entity

data class NoticeInfo(
    val content: String?,
    val createTime: String?,
    val id: Int?,
    val isRead: Int?,
    val title: String?
)
