package com.galmevex.bean.goods;

public class SimpleGoodsInfo {

    private String goods_name;

    public String getGoods_name() {
        return goods_name;
    }

    // store manager (inventory): the store's product list
    private int id;
    private String goods_img;
    private String price;
    private int status;

    public int getId() {
        return id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }
}
