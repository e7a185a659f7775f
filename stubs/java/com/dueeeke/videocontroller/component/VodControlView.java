// Plain stand-in for DKVideoPlayer's VodControlView, the seek/play bar (no playback to control here): an empty control component.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.IControlComponent;

public class VodControlView extends FrameLayout implements IControlComponent {
    public VodControlView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
