// Plain stand-in for DKVideoPlayer's PrepareView: a FrameLayout holding the thumbnail ImageView. The thumbnail
// keeps the id "thumb" of the app's resources (the app declares <item type="id" name="thumb"/>); without it the
// ImageView gets a generated id.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.IControlComponent;

public class PrepareView extends FrameLayout implements IControlComponent {
    public PrepareView(Context context) {
        this(context, null);
    }

    public PrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int id = getResources().getIdentifier("thumb", "id", context.getPackageName());
        thumb.setId(id != 0 ? id : View.generateViewId());
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getView() {
        return this;
    }
}
