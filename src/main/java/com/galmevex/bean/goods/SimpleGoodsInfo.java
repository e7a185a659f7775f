package com.galmevex.bean.goods;

public class SimpleGoodsInfo {

    private String goods_name;

    public String getGoods_name() {
        return goods_name;
    }
}
