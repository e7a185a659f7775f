package com.galmevex.listenter;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.galmevex.ui.activity.topic.MyUtils;

/**
 * Called from the goods detail page's script when one of its images is tapped: opens the image viewer on it.
 */
public class JsImgInterface {

    private final Context context;

    public JsImgInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void openImage(String url) {
        MyUtils.imageBrower(context, 0, new String[]{url});
    }
}
