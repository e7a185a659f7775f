package com.galmevex.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galmevex.bean.LibraryBean;
import com.google.gson.Gson;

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
     * Offers the image at index of urls to the phone's image viewers.
     */
    public static void imageBrower(Context context, int index, List<String> urls) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(urls.get(index)), "image/*");
        context.startActivity(Intent.createChooser(view, null));
    }

    public static void imageBrower(Context context, int index, String[] urls) {
        imageBrower(context, index, Arrays.asList(urls));
    }
}
