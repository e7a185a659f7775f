// Plain stand-in for the FLV packer of the app's simplertmp fork: takes encoder output and would hand out FLV
// packets to its listener; with no encoder frames here it packs and emits nothing.
package com.github.faucamp.simplertmp.flv;

import android.media.MediaCodec;
import java.nio.ByteBuffer;

public class FlvPacker {
    public interface OnPacketListener {
        void onPacket(byte[] data, int packetType);
    }

    private OnPacketListener listener;
    private int width, height, fps;
    private boolean started;

    public void initVideoParams(int width, int height, int fps) { this.width = width; this.height = height; this.fps = fps; }
    public void setPacketListener(OnPacketListener listener) { this.listener = listener; }
    public void start() { started = true; }
    public void stop() { started = false; }
    public void onAudioData(ByteBuffer bb, MediaCodec.BufferInfo bi) { }
    public void onVideoData(ByteBuffer bb, MediaCodec.BufferInfo bi) { }
}
