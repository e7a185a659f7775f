package com.galmevex.ui.activity.topic;

import android.content.Context;

import com.galmevex.bean.LibraryBean;
import com.galmevex.global.AppConfig;
import com.google.gson.Gson;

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

    /**
     * The stock-out lines as the goods_arr[] form values: one JSON object per line,
     * e.g. {"goods_id":12,"goods_num":3}.
     */
    public static String[] toArrayForEditOrder(List<LibraryBean> items) {
        String[] array = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            array[i] = new Gson().toJson(items.get(i));
        }
        return array;
    }
}
