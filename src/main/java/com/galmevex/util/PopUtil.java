package com.galmevex.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PopUtil {

    /**
     * Shows the company name of anchor (a TextView) in full, in a popup under it; a touch outside closes it.
     */
    public static void showPopupCompany(Activity activity, View anchor) {
        TextView text = new TextView(activity);
        text.setPadding(24, 16, 24, 16);
        text.setText(((TextView) anchor).getText());
        PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }
}
