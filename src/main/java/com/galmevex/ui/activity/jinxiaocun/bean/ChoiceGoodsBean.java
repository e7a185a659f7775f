package com.galmevex.ui.activity.jinxiaocun.bean;

import java.io.Serializable;

/**
 * A goods line of the stock-out form, as the goods picker returns it. type is the customer type
 * (0/1/2), which selects price_1/price_2/price_3.
 */
public class ChoiceGoodsBean implements Serializable {
    public int goods_id;
    public int goods_num;
    public int type;
    public String goods_name;
    public String spec;
    public String price_1;
    public String price_2;
    public String price_3;

    public String getPrice() {
        return type == 2 ? price_3 : type == 1 ? price_2 : price_1;
    }
}
