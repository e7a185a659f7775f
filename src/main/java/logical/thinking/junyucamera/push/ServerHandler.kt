/*
 * Serves one HTTP connection over Netty: it returns bundled asset pages, checks a login posted as
 * form fields, and streams FLV video to one logged-in client. A POST to /login compares account
 * and password with getSetting() and records the client's IP address in the shared loggedIn set. A
 * later GET ending in .flv from that address gets a chunked response header. A single-thread
 * executor then moves buffers from FlvBuffer.data into the channel while isConnect stays true.
 * EventBus "start" and "close" messages mark the stream's bounds, and channelInactive clears
 * isConnect, which ends the send loop.
 */
package logical.thinking.junyucamera.push

import com.google.gson.Gson
import com.renneza.common.app.BaseApp
import com.renneza.common.ext.log
import io.netty.buffer.ByteBufUtil
import io.netty.buffer.Unpooled
import io.netty.channel.Channel
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.handler.codec.http.DefaultFullHttpResponse
import io.netty.handler.codec.http.DefaultHttpResponse
import io.netty.handler.codec.http.FullHttpRequest
import io.netty.handler.codec.http.HttpHeaderNames
import io.netty.handler.codec.http.HttpHeaderValues
import io.netty.handler.codec.http.HttpMethod
import io.netty.handler.codec.http.HttpResponse
import io.netty.handler.codec.http.HttpResponseStatus
import io.netty.handler.codec.http.HttpVersion
import io.netty.handler.codec.http.multipart.Attribute
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder
import io.netty.util.CharsetUtil
import logical.thinking.junyucamera.module.camera.fragment.RtpService
import logical.thinking.junyucamera.utils.getSetting
import org.greenrobot.eventbus.EventBus
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService

/**
 * 处理连接逻辑
 */
class ServerHandler : SimpleChannelInboundHandler<FullHttpRequest>() {
    /**
     * Set in channelActive and used by response() and parseAsset(). Cleared on inactivity, so
     * their ctx?.writeAndFlush calls then do nothing.
     */
    private var ctx: ChannelHandlerContext? = null
    /**
     * The channel the send loop polls for isActive/isWritable and writes FLV buffers to.
     */
    protected var chn: Channel? = null
    /**
     * Volatile because the executor thread reads it in its loop while Netty's event-loop thread
     * sets and clears it.
     */
    @Volatile
    var isConnect = false
    /**
     * Created for each accepted .flv request; shut down in channelInactive.
     */
    private var executorService: ExecutorService? = null

    @Throws(Exception::class)
    override fun channelWritabilityChanged(ctx: ChannelHandlerContext) {
        super.channelWritabilityChanged(ctx)
    }

    @Throws(Exception::class)
    override fun channelActive(ctx: ChannelHandlerContext) {
        super.channelActive(ctx)
        print(" new Server connection ")
        this.ctx = ctx
        chn = ctx.channel()
        // The rejected client gets a 400, and sendError's listener closes the connection. ctx and
        // chn are still stored above.
        if (RtpService.usb != null && RtpService.usb!!.isStreaming) {//正在推流时拒绝新连接
            sendError(ctx, HttpResponseStatus.BAD_REQUEST, "仅允许一人连接!")
        }
    }

    @Throws(Exception::class)
    override fun channelInactive(ctx: ChannelHandlerContext) {
        super.channelInactive(ctx)
        println(" i am dead")
        ctx.channel().close()
        // Only a handler that started a stream tears it down. Clearing isConnect stops the send
        // loop, because shutdown() does not interrupt it. Clearing FlvBuffer.data keeps stale
        // frames out of the next stream.
        if (isConnect) {
            ctx.close()
            isConnect = false
            EventBus.getDefault().post(MessageWrap.getInstance("close"))
            executorService?.shutdown()
            FlvBuffer.data.clear()
            println(chn?.id().toString() + " will leave stream   ")
        }
        this.ctx = null
    }

    @Throws(Exception::class)
    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
        println("exception caught")
        cause.printStackTrace()
        // Closing the channel leads to channelInactive, which does the stream cleanup.
        ctx.channel().close()
    }

    @Throws(Exception::class)
    override fun channelRead0(ctx: ChannelHandlerContext, msg: FullHttpRequest) {
        //判断解码是否成功
        val result = msg.decoderResult()
        if (!result.isSuccess) {
            sendError(ctx, HttpResponseStatus.BAD_REQUEST, "访问出错!")
            return
        }

        // 客户端的请求路径
        val url = msg.uri()
        if (msg.method() == HttpMethod.GET) {//如果是获取网页
            if (url.endsWith(".flv")) {//请求视频流
                // isConnect is per handler instance, so this rejects a second .flv request handled
                // by this same handler.
                if (isConnect) {
                    sendError(ctx, HttpResponseStatus.BAD_REQUEST, "目前仅允许1个访问!")
                    return
                }
                // Access is keyed by IP address alone. Any connection from an address that logged
                // in earlier passes, and entries are not removed here.
                if (!loggedIn.contains((ctx.channel().remoteAddress() as InetSocketAddress).address)) {//未登录不给视频流
                    sendError(ctx, HttpResponseStatus.FORBIDDEN, "请先登录!")
                    return
                }
                //回复一个chunked数据
                val httpResponse: HttpResponse =
                    DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK)
                httpResponse.headers()[HttpHeaderNames.CONNECTION] = HttpHeaderValues.CLOSE
                httpResponse.headers()[HttpHeaderNames.CONTENT_TYPE] = "video/x-flv"
                httpResponse.headers()[HttpHeaderNames.TRANSFER_ENCODING] = HttpHeaderValues.CHUNKED
                httpResponse.headers()[HttpHeaderNames.SERVER] = "junyucamera"

                ctx.writeAndFlush(httpResponse)

                // Set before the task is submitted, so the loop condition holds on its first
                // check.
                isConnect = true
                executorService = Executors.newSingleThreadExecutor()
                executorService?.execute(object : Runnable {//开始循环发送数据
                    override fun run() {
                        println(chn?.id().toString() + " enter stream  from http")
                        // Cleared before posting "start", so the client only receives data queued
                        // after this request.
                        FlvBuffer.data.clear()
                        EventBus.getDefault().post(MessageWrap.getInstance("start"))
                        // The loop does not wait. When the channel is not writable or the queue is
                        // empty it spins, and it exits only once isConnect turns false.
                        while (isConnect) {
                            if (chn?.isActive == true && chn?.isWritable == true) {
                                val poll = FlvBuffer.data.poll()
                                if (poll != null && poll.readableBytes() > 0) {
                                    log("发送flv数据:" + poll.readableBytes())
                                    chn?.writeAndFlush(poll)
                                }
                            }
                        }
                    }
                })
            } else {//请求资源
                // "/" maps to login.html, and other paths lose the leading slash, e.g.
                // "/player.html" → "player.html". Query strings stay in the name.
                val target = when (msg.uri()) {
                    "/" -> "login.html"
                    else -> msg.uri().removePrefix("/")
                }
                log("访问文件:$target")
                parseAsset(target)
            }
        } else if (msg.method() == HttpMethod.POST) {
            when (url) {
                "/login" -> {
                    val mapParams = mutableMapOf<String, String?>()
                    // offer(msg) feeds the whole aggregated body. Each body part is cast to
                    // Attribute, and a repeated field name keeps its last value.
                    val httpPostRequestDecoder = HttpPostRequestDecoder(msg)
                    httpPostRequestDecoder.offer(msg)
                    val bodyHttpDatas = httpPostRequestDecoder.bodyHttpDatas

                    bodyHttpDatas.forEach {
                        it as Attribute
                        mapParams[it.name] = it.value
                    }
                    httpPostRequestDecoder.destroy()

                    log("请求体数据:${mapParams["account"]}")
                    val account = mapParams["account"]
                    val password = mapParams["password"]
                    val mSetting = getSetting()
                    // A missing field yields null, which matches only if the stored setting is
                    // also null.
                    if (account == mSetting.user_name && password == mSetting.password) {
                        loggedIn.add((ctx.channel().remoteAddress() as InetSocketAddress).address)
                        response()
                    } else {
                        sendError(ctx, HttpResponseStatus.BAD_REQUEST, "账号或密码错误!")
                    }
                }
            }
        }
    }

    /**
     * 账号密码正确 向前端反馈
     */
    private fun response() {
        // Serialized by Gson to a JSON object with code "00" and data "/player.html". Key order
        // follows the HashMap.
        val dataMap = hashMapOf<String, Any>()
        dataMap["code"] = "00"
        dataMap["data"] = "/player.html"
        val jsonData = Gson().toJson(dataMap)
        // If ctx is already null, the allocator is null and the write below is skipped.
        val buffer = ByteBufUtil.writeUtf8(ctx?.alloc(), jsonData)
        val response = DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, buffer)
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, "text/json")
            .set(HttpHeaderNames.ACCEPT_CHARSET, "UTF-8")
            .set(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes())
            .set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE)
        val future = ctx?.writeAndFlush(response)
        // The header says keep-alive, but the CLOSE listener ends the connection once the reply is
        // written.
        future?.addListener(ChannelFutureListener.CLOSE)
    }

    /**
     * 查找HTML资源文件并且向浏览器返回
     */
    private fun parseAsset(path: String) {
        // A missing asset throws here and reaches exceptionCaught, which closes the channel
        // without a response.
        val inputStream = BaseApp.app.assets.open(path)
        val tmp = ByteArray(1024)
        // The buffer is sized once from available(). The loop then copies the stream in 1024-byte
        // chunks until read returns -1.
        val buffer = ByteBuffer.allocate(inputStream.available())
        while (true) {
            val count = inputStream.read(tmp)
            if (count == -1) {
                break
            }
            buffer.put(tmp, 0, count)
        }
        inputStream.close()
        // Copies the whole backing array, i.e. all `capacity` bytes.
        val resultBuf = Unpooled.copiedBuffer(buffer.array())
        val response =
            DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, resultBuf)
        response.headers()[HttpHeaderNames.CONTENT_TYPE] = getMimeMediaType(path)
        response.headers().set(HttpHeaderNames.ACCEPT_CHARSET, "UTF-8")
            .set(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes())
            .set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE)
        val future = ctx?.writeAndFlush(response)
        future?.addListener(ChannelFutureListener.CLOSE)
    }

    companion object {
        /** 已登录的客户端地址，只有它们能取视频流 */
        private val loggedIn: MutableSet<InetAddress> = ConcurrentHashMap.newKeySet()

        /**
         * A flat list of pairs: each extension sits at an even index and its MIME type at the next
         * odd index.
         */
        var mimeMediaTypes: Array<String> =
            arrayOf(
                "htm", "text/html",
                "html", "text/html",
                "gif", "image/gif",
                "jpg", "image/jpeg",
                "png", "image/png",
                "js", "text/javascript",
                "json", "text/json",
                "css", "text/css",
                "ico", "image/x-icon"
            )

        /**
         * 获取资源类型
         */
        private fun getMimeMediaType(fileName: String): String {
            // Takes the text after the last dot. With no dot, -1 + 1 = 0 and the whole name is
            // used. For "js/app.js" the extension "js" is found at index 10, and ++i returns index
            // 11, "text/javascript". Unknown extensions fall back to index 1.
            val beginIndex = fileName.lastIndexOf(".") + 1
            val fileType = fileName.substring(beginIndex, fileName.length)
            var i = 0
            while (i < mimeMediaTypes.size) {
                if (mimeMediaTypes[i] == fileType) {
                    return mimeMediaTypes[++i]
                }
                i += 2
            }
            return mimeMediaTypes[1] //默认使用HTM文件
        }

        /**
         * Sends the status with a UTF-8 plain-text body. Closing the connection afterwards also
         * triggers channelInactive.
         */
        private fun sendError(
            ctx: ChannelHandlerContext, status: HttpResponseStatus, content: String
        ) {
            val response =
                DefaultFullHttpResponse(
                    HttpVersion.HTTP_1_1, status, Unpooled.copiedBuffer(
                        content, CharsetUtil.UTF_8
                    )
                )
            response.headers()[HttpHeaderNames.CONTENT_TYPE] = "text/plain; charset=UTF-8"

            // 发送完信息之后关闭连接
            ctx.writeAndFlush(response)
                .addListener(ChannelFutureListener.CLOSE)
        }
    }
}
