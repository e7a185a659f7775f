package com.galmevex.bean.goods;

import java.io.Serializable;

/**
 * One chosen spec of a goods item and its quantity, as picked in the spec popup.
 */
public class SpecPriceModel implements Serializable {

    private int goods_id;
    private int spec_id;
    private String spec_name;
    private String price;
    private int num;

    public SpecPriceModel(int goods_id, int spec_id, String spec_name, String price, int num) {
        this.goods_id = goods_id;
        this.spec_id = spec_id;
        this.spec_name = spec_name;
        this.price = price;
        this.num = num;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public int getNum() {
        return num;
    }
}
