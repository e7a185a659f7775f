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

    public static void glideAvatar(String url, ImageView imageView) {
        Glide.with(imageView).load(url).placeholder(R.drawable.ico_touxiang).circleCrop().into(imageView);
    }

    public static void glideGoodsImg(String url, ImageView imageView) {
        Glide.with(imageView).load(com.galmevex.global.AppConfig.getImageUrl(url)).centerCrop().into(imageView);
    }

    /**
     * An 11-digit mobile number with its middle four digits hidden: 13800138000 -> 138****8000.
     */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() < 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
