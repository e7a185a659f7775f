/*
 * Starts a Netty HTTP server with one acceptor thread and four worker threads. On each connection,
 * requests are decoded into full messages, checked against a permissive CORS policy and handed to
 * ServerHandler. start returns once the bind completes, and stop shuts both event loop groups
 * down. stop only reaches the groups created by the latest start.
 */
package logical.thinking.junyucamera.push

import com.renneza.common.ext.log

import io.netty.bootstrap.ServerBootstrap
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.EventLoopGroup
import io.netty.channel.WriteBufferWaterMark
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioServerSocketChannel
import io.netty.handler.codec.http.HttpObjectAggregator
import io.netty.handler.codec.http.HttpRequestDecoder
import io.netty.handler.codec.http.HttpResponseEncoder
import io.netty.handler.codec.http.cors.CorsConfigBuilder
import io.netty.handler.codec.http.cors.CorsHandler
import io.netty.util.ResourceLeakDetector
import logical.thinking.junyucamera.utils.getSetting

class HttpServer {
    var listenGrp: EventLoopGroup? = null
    var workGrp: EventLoopGroup? = null

    fun start() {
        // Sets the leak detection level for the whole process; ADVANCED records where a leaked
        // buffer was last accessed, at an extra cost per tracked allocation.
        ResourceLeakDetector.setLevel(ResourceLeakDetector.Level.ADVANCED)
        listenGrp = NioEventLoopGroup(1)
        workGrp = NioEventLoopGroup(4)
        try {
            val b = ServerBootstrap()
            b.group(listenGrp, workGrp)
                .channel(NioServerSocketChannel::class.java)
                .option(ChannelOption.SO_BACKLOG, 1024)
                .option(ChannelOption.SO_REUSEADDR, true)  //socket参数，地址复用，默认值false
                .childOption(ChannelOption.SO_RCVBUF, 1048576) //接受缓冲区大小
                .childOption(ChannelOption.SO_SNDBUF, 65536) //设置发送数据缓冲大小
                .childOption(
                    ChannelOption.WRITE_BUFFER_WATER_MARK,
                    WriteBufferWaterMark(32768, 65536)
                ) //写高低水位，默认低位32 K，高位64 K。 当 Netty 由于写缓冲区不足而暂停写入时 ，将获得通知
                .childHandler(object : ChannelInitializer<SocketChannel>() {
                    @Throws(Exception::class)
                    protected override fun initChannel(socketChannel: SocketChannel) {
                        val cors = CorsConfigBuilder.forAnyOrigin().allowNullOrigin().allowCredentials().build()
                        // Inbound bytes pass the decoder, then the aggregator, which merges a
                        // request with up to 65536 content bytes into one message, then CORS, then
                        // ServerHandler; the encoder can sit first because it only handles
                        // outbound responses.
                        socketChannel.pipeline()
                            .addLast(HttpResponseEncoder())
                            .addLast(HttpRequestDecoder())
                            .addLast(HttpObjectAggregator(65536))
                            .addLast(CorsHandler(cors))
                            .addLast(ServerHandler())
                    }
                })
            // 端口取设置中的 http_port（二维码里的地址用的也是它）；绑定后即返回，不阻塞调用者
            b.bind(getSetting().http_port).sync()
            "服务器开启".log()
        } catch (e: InterruptedException) {
            e.printStackTrace()
            stop()
        } catch (e: Exception) {
            stop()
            throw e
        }
    }

    fun stop() {
        // shutdownGracefully returns at once, and the groups finish terminating in the background.
        listenGrp?.shutdownGracefully()
        workGrp?.shutdownGracefully()
    }
}
