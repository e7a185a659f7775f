package logical.thinking.junyucamera.http.entity

/**
 *动态分类信息
 *
 */
data class DynamicCategory(
    val id: Int?,
    val name: String?,
)
