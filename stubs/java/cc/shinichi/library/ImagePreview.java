// Working replacement for BigImageViewer's ImagePreview (cc.shinichi.library, not served): start() opens a
// screen that shows the images one page each, beginning at the given index.
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;
import cc.shinichi.library.view.listener.OnOriginProgressListener;

public class ImagePreview {
    /** Layout of the library's circle-and-percent progress; the pages here load without progress, so it is not inflated. */
    public static final int PROGRESS_THEME_CIRCLE_TEXT = 0;

    public enum LoadStrategy { Default }

    private static final ImagePreview INSTANCE = new ImagePreview();
    private Context context;
    private int index;
    private List<String> images = new ArrayList<>();

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageList(List<String> images) {
        this.images = images;
        return this;
    }

    /** Shows each image's original URL. */
    public ImagePreview setImageInfoList(List<ImageInfo> infos) {
        images = new ArrayList<>();
        for (ImageInfo info : infos) images.add(info.getOriginUrl());
        return this;
    }

    public ImagePreview setImage(String image) {
        images = new ArrayList<>();
        images.add(image);
        return this;
    }

    // Options of the library's viewer that this pager has no counterpart for: kept out of the way.
    public ImagePreview setLoadStrategy(LoadStrategy strategy) {
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enable) {
        return this;
    }

    public ImagePreview setEnableUpDragClose(boolean enable) {
        return this;
    }

    public ImagePreview setZoomTransitionDuration(int millis) {
        return this;
    }

    public ImagePreview setProgressLayoutId(int layoutId, OnOriginProgressListener listener) {
        return this;
    }

    public void start() {
        context.startActivity(new Intent(context, ImagePreviewActivity.class)
                .putStringArrayListExtra("images", new ArrayList<>(images)).putExtra("index", index));
    }
}
