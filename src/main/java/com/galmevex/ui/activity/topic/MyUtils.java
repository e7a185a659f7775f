package com.galmevex.ui.activity.topic;

import android.content.Context;

import com.galmevex.global.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cc.shinichi.library.ImagePreview;

public class MyUtils {

    /**
     * Opens the image viewer on the images (stored paths or URLs), at the given index.
     */
    public static void imageBrower(Context context, int position, String[] urls) {
        imageBrower(context, position, Arrays.asList(urls));
    }

    public static void imageBrower(Context context, int position, List<String> urls) {
        List<String> images = new ArrayList<>();
        for (String url : urls) {
            images.add(AppConfig.getImageUrl(url));
        }
        ImagePreview.getInstance().setContext(context).setIndex(position).setImageList(images).start();
    }
}
