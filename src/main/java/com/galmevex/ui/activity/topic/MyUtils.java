package com.galmevex.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class MyUtils {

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
