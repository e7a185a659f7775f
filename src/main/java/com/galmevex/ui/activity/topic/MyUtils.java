package com.galmevex.ui.activity.topic;

import android.content.Context;

import com.galmevex.bean.LibraryBean;
import com.google.gson.Gson;

import cc.shinichi.library.ImagePreview;

import java.util.Arrays;
import java.util.List;

public class MyUtils {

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

    /**
     * Opens the full-screen image pager on urls at index.
     */
    public static void imageBrower(Context context, int index, List<String> urls) {
        ImagePreview.getInstance().setContext(context).setIndex(index).setImageList(urls).start();
    }

    public static void imageBrower(Context context, int index, String[] urls) {
        imageBrower(context, index, Arrays.asList(urls));
    }
}
