package logical.thinking.junyucamera.http.entity

import java.io.Serializable

/**
 *动态详情数据
 *
 */
data class DynamicDetail(
    val comments: Int?,
    val content: String?,
    val contentType: String?,
    val createTime: String?,
    val id: Int?,
    val isFollow: Int?,
    val isRefined: Int?,
    val likes: Int?,
    val nickName: String?,
    val pictureOrVideo: String?,
    val state: Int?,
    val title: String?,
    val type: Int?,
    val userId: Int?,
    val userPic: String?,
    val isLike: Int?,
    var position: String?,
    val imageResult:ArrayList<Thumbnail>?,
    // 作者的个性签名、会员标记（LikesState.STATE_VIP）
    val signature: String? = null,
    val isVip: Int? = null,
):Serializable
