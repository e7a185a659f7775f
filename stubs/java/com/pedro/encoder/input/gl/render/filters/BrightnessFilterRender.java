// Plain stand-in for rtmp-rtsp-stream-client-java's brightness filter: holds the value, renders nothing.
package com.pedro.encoder.input.gl.render.filters;

public class BrightnessFilterRender extends BaseFilterRender {
    private float brightness;

    public float getBrightness() { return brightness; }
    public void setBrightness(float brightness) { this.brightness = brightness; }
}
