/*
 * Loads the first page of up to ten comments for the activity's current dynamic on the IO
 * dispatcher. When the result passes check, it replaces the comment adapter's data with that page.
 */
package logical.thinking.junyucamera.module.community.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.entity.ChildReview

class DynamicDetailActivityGetComments(private val activity: DynamicDetailActivity) {

    suspend operator fun invoke() {
        val result = withContext(Dispatchers.IO) {
            HttpService.COMMUNITY.listPage(activity.dynamicDetail?.id, 1, 10)
        }
        if (result.check()) {
            activity.commentAdapter.setNewData(result.data as MutableList<ChildReview>)
        }
    }
}
