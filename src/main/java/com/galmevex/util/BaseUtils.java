package com.galmevex.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmevex.R;

public class BaseUtils {

    public static void glideAdImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).placeholder(R.mipmap.qidong).into(imageView);
    }

    public static void glide(String url, ImageView imageView) {
        Glide.with(imageView).load(com.galmevex.global.AppConfig.getImageUrl(url)).into(imageView);
    }

    public static void glideGoodsImg(String url, ImageView imageView) {
        Glide.with(imageView).load(com.galmevex.global.AppConfig.getImageUrl(url)).centerCrop().into(imageView);
    }
}
