// Plain stand-in for rtmp-rtsp-stream-client-java's VideoEncoder: keeps the prepared size and rotation,
// encodes nothing (no camera frames here).
package com.pedro.encoder.video;

public class VideoEncoder {
    private int width = 640, height = 480, fps = 30, bitRate = 1200 * 1024, rotation;

    public boolean prepareVideoEncoder(int width, int height, int fps, int bitRate, int rotation) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitRate = bitRate;
        this.rotation = rotation;
        return true;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getFps() { return fps; }
    public int getBitRate() { return bitRate; }
    public int getRotation() { return rotation; }
}
