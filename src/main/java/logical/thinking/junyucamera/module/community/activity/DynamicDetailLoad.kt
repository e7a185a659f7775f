/*
 * Fetches one community post by id; a null id is sent as "null".
 */
package logical.thinking.junyucamera.module.community.activity

import logical.thinking.junyucamera.http.HttpService

suspend fun loadDynamicDetail(id: Int?) =
        HttpService.COMMUNITY.findById("$id")
