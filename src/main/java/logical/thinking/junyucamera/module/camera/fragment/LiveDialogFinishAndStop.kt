/*
 * Follows the same steps as finishLiveAndStop: it finishes fragment.liveId on the IO dispatcher,
 * prints any failure, then stops streaming and recording anyway.
 */
package logical.thinking.junyucamera.module.camera.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.http.HttpService

suspend fun liveDialogFinishAndStop(fragment: USBCameraFragment){
    try {
        withContext(Dispatchers.IO){HttpService.LIVE.finishLive(fragment.liveId)}
    }catch (ex: Exception){
        ex.printStackTrace()
    }
    RtpService.stopStreamAndRecord()
}
