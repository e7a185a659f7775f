// Plain stand-in for DKVideoPlayer's StandardVideoController: a FrameLayout over the VideoView that shows its
// control components. A private component stays where it is in its own layout and is not added here.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.IControlComponent;

public class StandardVideoController extends FrameLayout {
    public StandardVideoController(Context context) {
        super(context);
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) addControlComponent(component, false);
    }

    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        if (!isPrivate && component.getView().getParent() == null) addView(component.getView());
    }
}
