package logical.thinking.junyucamera.http.entity

/**
 * 评论中的列表
 */
data class LiveComment(val content:String,
                       val headPic:String,
                       val nickName:String,
                       val userId:Int)
