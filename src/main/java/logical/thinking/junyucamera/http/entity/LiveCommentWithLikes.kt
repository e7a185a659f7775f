/*
 * Pairs a like count, kept as text, with a comment list that starts null.
 */
package logical.thinking.junyucamera.http.entity

import java.util.ArrayList

class LiveCommentWithLikes{
    var likesNum: String? = ""
    var commentList: ArrayList<LiveComment>? = null
}
