/*
 * Static helpers for the screens. They load images with Glide: ad and avatar URLs are used as
 * given, while other pictures go through AppConfig.getImageUrl first. They also size a view from
 * the screen width, format sales and rating text, and mask a phone number.
 */
package com.galmevex.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.galmevex.R;
import com.galmevex.global.AppConfig;

public class BaseUtils {

    public static void glideAdImage(String url, ImageView imageView) {
        // The placeholder shows until the ad image loads, or stays if it fails.
        Glide.with(imageView).load(url).placeholder(R.mipmap.qidong).into(imageView);
    }

    public static void glide(String url, ImageView imageView) {
        Glide.with(imageView).load(AppConfig.getImageUrl(url)).into(imageView);
    }

    /** Height = screen width x ratio (the view spans the screen). */
    public static void setViewHeightRatio(Context context, View view, float ratio) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The view must already have layout params. For example, 1080 px width times 0.333 is
        // 359.64, which the int cast truncates to 359.
        lp.height = (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
        view.setLayoutParams(lp);
    }

    /** Goods pictures are square. */
    public static float getGoodsPicRatio() {
        // Passed to setViewHeightRatio, this ratio makes the picture exactly as tall as the screen
        // is wide.
        return 1f;
    }

    public static String getSalesOrViewString(String sellCount, String viewNum, String unit) {
        return "已售" + sellCount + unit + "    " + viewNum + "人浏览";
    }

    /** The average of a shop's score total over its rating count, one decimal; "暂无" without ratings. */
    public static String getEvaNum(String score, int count) {
        if (count <= 0) {
            return "暂无";
        }
        // For example, "45" over 10 ratings gives "4.5". A non-numeric score throws
        // NumberFormatException.
        return String.format("%.1f", Double.parseDouble(score) / count);
    }

    public static void glideRound(String url, ImageView imageView) {
        // The corner radius is 16 pixels, applied after loading, so it does not change with screen
        // density.
        Glide.with(imageView).load(AppConfig.getImageUrl(url)).transform(new RoundedCorners(16)).into(imageView);
    }

    public static void glideAvatar(String url, ImageView imageView) {
        Glide.with(imageView).load(url).placeholder(R.drawable.ico_touxiang).circleCrop().into(imageView);
    }

    public static void glideGoodsImg(String url, ImageView imageView) {
        Glide.with(imageView).load(AppConfig.getImageUrl(url)).centerCrop().into(imageView);
    }

    /**
     * An 11-digit mobile number with its middle four digits hidden: 13800138000 -> 138****8000.
     */
    public static String formatPhone(String phone) {
        // Null or shorter input is returned as is. A longer string keeps everything after its
        // seventh character, so 12 digits show five at the end.
        if (phone == null || phone.length() < 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
