/*
 * getInstance always returns a new, non-null TabWrap despite the nullable type.
 */
package logical.thinking.junyucamera.push

/** 社区页切换到的动态类型（DynamicFragment 的 type） */
class TabWrap(val message: Int?) {

    companion object {
        fun getInstance(message: Int): TabWrap? {
            return TabWrap(message)
        }
    }
}
