/*
 * Process-wide bounded queue holding at most 30 FLV packets, which DefaultUSB offers into.
 */
package logical.thinking.junyucamera.push

import io.netty.buffer.ByteBuf

import java.util.concurrent.ArrayBlockingQueue

object FlvBuffer {
    var data: ArrayBlockingQueue<ByteBuf> = ArrayBlockingQueue<ByteBuf>(30)
}
