package logical.thinking.junyucamera.http.entity

/**
 * userImg is the only non-null field, and every other field may be null. id is the user's id (SpUtils.KEY_USER_ID).
 */
data class LoginUser(
    val createTime: String?,
    val dateOfBirth: String?,
    val fullName: String?,
    val gender: Int?,
    val isDelete: Int?,
    val nickName: String?,
    val phone: String?,
    val roleId: String?,
    val state: Int?,
    val token: String?,
    val username: String?,
    val userImg: String,
    val id: Int?
)
