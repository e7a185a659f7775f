/*
 * Watches dir for CLOSE_WRITE events once startWatching is called. onEvent runs on FileObserver's
 * own thread and only logs the file as dir/path together with the two values set by is4g and
 * setRecordPath.
 */
package logical.thinking.junyucamera.module.camera.fragment

import android.os.FileObserver
import com.renneza.common.ext.log
import java.io.File

/**
 * 看着录像目录：录完（写入关闭）的文件记入日志；4G 流量限制开启时记下当前录像路径
 */
class RecordFileObserver(private val dir: String) : FileObserver(File(dir), CLOSE_WRITE) {
    private var limit4g = false
    private var recordPath: String? = null

    fun is4g(enabled: Boolean) {
        limit4g = enabled
    }

    fun setRecordPath(path: String?) {
        recordPath = path
    }

    override fun onEvent(event: Int, path: String?) {
        log("录像完成:$dir/$path，4G限制:$limit4g，当前录像:$recordPath")
    }
}
