/*
 * Holds a notice's title, content, creation time, id and read state, all nullable.
 */
package logical.thinking.junyucamera.http.entity

data class Notice(
    val content: String?,
    val createTime: String?,
    val id: Int?,
    val isRead: Int?,
    val title: String?
)
