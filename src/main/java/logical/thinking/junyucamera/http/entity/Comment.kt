package logical.thinking.junyucamera.http.entity

/** 动态的评论：与评论列表（listPage）返回的 ChildReview 是同一个类型，评论适配器直接使用 */
typealias Comment = ChildReview
