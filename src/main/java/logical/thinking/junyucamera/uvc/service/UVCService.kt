/*
 * Cannot be bound, since onBind returns null. START_NOT_STICKY means the system does not restart
 * it after killing it.
 */
package logical.thinking.junyucamera.uvc.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * 摄像头打开期间运行的前台工作服务：USB 摄像头连接由 CameraClient 持有，本服务只表明摄像头在用，停止即结束
 */
class UVCService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY
}
