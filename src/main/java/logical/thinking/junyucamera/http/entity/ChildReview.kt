/*
 * Holds one comment and its replies as a tree: the outer record is the root, and each nested entry
 * has the same fields plus its own reply list.
 */
package logical.thinking.junyucamera.http.entity

/**
 * Every field is nullable, so code reading this record must handle null for any value, including
 * the reply list.
 */
data class ChildReview(
    val beCommentUser: String?,
    val beCommentUserName: String?,
    val children: List<Children>?,
    val commentId: Int?,
    val commentNum: Int?,
    val commentTime: String?,
    val commentUser: Int?,
    val commentUserName: String?,
    val commentUserPic: String?,
    val content: String?,
    val dynamicId: Int?,
    val isRecommend: Int?,
    val isRoofPlacement: Int?,
    val isShield: Int?,
    val replyCommentId: Int?
) {
    /**
     * The reply list holds this same type, so replies can nest to any depth; a null or empty list
     * ends that branch.
     */
    data class Children(
        val beCommentUser: String?,
        val beCommentUserName: String?,
        val children: List<Children>?,
        val commentId: Int?,
        val commentNum: Int?,
        val commentTime: String?,
        val commentUser: Int?,
        val commentUserName: String?,
        val commentUserPic: String?,
        val content: String?,
        val dynamicId: Int?,
        val isRecommend: Int?,
        val isRoofPlacement: Int?,
        val isShield: Int?,
        val replyCommentId: Int?
    )
}
