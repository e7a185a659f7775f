/*
 * Sends the shown dynamic's id to the community service's addRecord call on the IO dispatcher.
 */
package logical.thinking.junyucamera.module.community.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.http.HttpService

internal suspend fun DynamicDetailActivity.addRecord() {
    withContext(Dispatchers.IO) {
        // If dynamicDetail is null, the string template sends the literal text "null" as the id.
        HttpService.COMMUNITY.addRecord("${dynamicDetail?.id}")
    }
}
