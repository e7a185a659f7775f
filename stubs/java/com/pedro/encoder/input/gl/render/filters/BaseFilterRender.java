// Plain stand-in for rtmp-rtsp-stream-client-java's GL filter base class; renders nothing.
package com.pedro.encoder.input.gl.render.filters;

public abstract class BaseFilterRender {
}
