// Plain stand-in for rtmp-rtsp-stream-client-java's SrsFlvMuxer (RTMP publisher): keeps its settings and the
// URL it was started with, connects to nothing and sends nothing.
package net.ossrs.rtmp;

import android.media.MediaCodec;
import java.nio.ByteBuffer;

public class SrsFlvMuxer {
    private final ConnectCheckerRtmp connectChecker;
    private String url, user, password;
    private boolean stereo = true, started;
    private int sampleRate = 32000, width, height;
    private byte profileIop;

    public SrsFlvMuxer(ConnectCheckerRtmp connectChecker) { this.connectChecker = connectChecker; }
    public void setProfileIop(byte profileIop) { this.profileIop = profileIop; }
    public void setAuthorization(String user, String password) { this.user = user; this.password = password; }
    public void setIsStereo(boolean stereo) { this.stereo = stereo; }
    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }
    public void setVideoResolution(int width, int height) { this.width = width; this.height = height; }
    /**
     * Only records the URL: nothing connects and connectChecker is never called, whereas the
     * library connects and reports success or failure.
     */
    public void start(String url) { this.url = url; started = true; }
    public void stop() { started = false; }
    public boolean isStarted() { return started; }
    public String getUrl() { return url; }
    public void sendAudio(ByteBuffer aacBuffer, MediaCodec.BufferInfo info) { }
    public void setSpsPPs(ByteBuffer sps, ByteBuffer pps) { }
    public void sendVideo(ByteBuffer h264Buffer, MediaCodec.BufferInfo info) { }
}
