/*
 * Shows small menus and a popup under an anchor view. Both menus go through showMenu, which builds
 * a modal ListPopupWindow and dismisses it before it passes the tapped position on. Each caller
 * maps that position to an action: the detail menu goes home or to search, and the sort menu calls
 * one of the OnPopSortClick methods. showPopupCompany shows the anchor's own text in full in a
 * separate PopupWindow.
 */
package com.galmevex.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmevex.global.BaseApp;
import com.galmevex.ui.activity.goods.SearchCommonActivity;

/**
 * Drop-down menus under a button.
 */
public class PopUtil {

    /**
     * The sort menu calls exactly one of these per tap, chosen by the row position.
     */
    public interface OnPopSortClick {
        void onClickCommon();

        void onClickPriceAsc();

        void onClickPriceDesc();
    }

    /** The detail screens' menu: back to the home screen, or the search. */
    public static void showPopupMsg(Activity activity, View anchor) {
        showMenu(activity, anchor, new String[]{"首页", "搜索"}, (parent, view, position, id) -> {
            // Row 0 returns to the home screen; any other row opens search.
            if (position == 0) {
                BaseApp.backHome();
            } else {
                SearchCommonActivity.start(activity);
            }
        });
    }

    public static void showPopupSort(Activity activity, View anchor, OnPopSortClick click) {
        showMenu(activity, anchor, new String[]{"综合排序", "价格从低到高", "价格从高到低"}, (parent, view, position, id) -> {
            if (position == 0) {
                click.onClickCommon();
            } else if (position == 1) {
                click.onClickPriceAsc();
            } else {
                // Row 2, and any row past it, counts as price descending.
                click.onClickPriceDesc();
            }
        });
    }

    private static void showMenu(Activity activity, View anchor, String[] items, AdapterView.OnItemClickListener listener) {
        ListPopupWindow pop = new ListPopupWindow(activity);
        pop.setAnchorView(anchor);
        // Modal means the popup takes touches outside it and closes, instead of passing them to
        // the screen.
        pop.setModal(true);
        pop.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        pop.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissed before the callback, so the menu is already closed when the callback opens
            // another screen.
            pop.dismiss();
            listener.onItemClick(parent, view, position, id);
        });
        pop.show();
    }

    /**
     * Shows the company name of anchor (a TextView) in full, in a popup under it; a touch outside closes it.
     */
    public static void showPopupCompany(Activity activity, View anchor) {
        TextView text = new TextView(activity);
        text.setPadding(24, 16, 24, 16);
        // The anchor must be a TextView, otherwise this cast throws.
        text.setText(((TextView) anchor).getText());
        // The last argument makes the popup focusable, so it takes input until it is closed.
        PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Together with the background set above, this lets a touch outside close the popup.
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }
}
