package logical.thinking.junyucamera.http.entity

/**
 *关注信息
 *
 */
data class Follow(
    val image: String?,
    val nickName: String?,
    val userId: Int?,
)
