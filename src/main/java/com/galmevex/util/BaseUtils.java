package com.galmevex.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmevex.R;

public class BaseUtils {

    public static void glideAdImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).placeholder(R.mipmap.qidong).into(imageView);
    }
}
