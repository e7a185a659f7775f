package com.galmevex.ui.activity.topic;

import com.galmevex.bean.LibraryBean;
import com.google.gson.Gson;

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
}
