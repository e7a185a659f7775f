// Working replacement for BigImageViewer's ImagePreview (cc.shinichi.library, not served): start() opens a
// screen that shows the images one page each, beginning at the given index. The list is given as URLs or as
// ImageInfo (their original URL or path is shown).
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;

public class ImagePreview {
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

    public void start() {
        context.startActivity(new Intent(context, ImagePreviewActivity.class)
                .putStringArrayListExtra("images", new ArrayList<>(images)).putExtra("index", index));
    }

    public ImagePreview setImageInfoList(List<ImageInfo> infos) {
        images = new ArrayList<>();
        for (ImageInfo info : infos) images.add(info.getOriginUrl());
        return this;
    }
}
