// Plain stand-in for rtmp-rtsp-stream-client-java's RTMP connection callbacks.
package net.ossrs.rtmp;

public interface ConnectCheckerRtmp {
    void onConnectionSuccessRtmp();
    void onConnectionFailedRtmp(String reason);
    void onDisconnectRtmp();
    void onAuthErrorRtmp();
    void onAuthSuccessRtmp();
}
