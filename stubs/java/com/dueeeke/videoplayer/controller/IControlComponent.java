// Plain stand-in for DKVideoPlayer's IControlComponent: a view part of a video controller.
package com.dueeeke.videoplayer.controller;

import android.view.View;

public interface IControlComponent {
    View getView();
}
