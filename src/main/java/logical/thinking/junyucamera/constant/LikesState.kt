/*
 * The value 1 is shared by several groups, so a value means something only against the field it is
 * compared with.
 */
package logical.thinking.junyucamera.constant

/** 点赞、关注、会员、举报相关的状态值 */
object LikesState {
    const val STATE_VIP = 1
    const val STATE_FOLLOW = 1
    const val STATE_UN_FOLLOW = 0
    const val REPORT_TYPE_DYNAMIC = 1
}
