package com.galmevex.bean.goods;

import java.io.Serializable;

/**
 * A goods row of the lists; union_id is set (> 0) on group-buy rows.
 */
public class SimpleGoodsInfo implements Serializable {

    private int id;
    private int union_id;
    private String goods_name;
    private String goods_img;
    private String price;
    private String old_price;
    private String sell_count;
    private int is_yushou;
    private int is_full;
    private int is_dis;
    private int is_cash_coupon;
    private int is_member;
    private int is_coupon;
    private int status;

    public String getGoods_name() {
        return goods_name;
    }

    public int getId() {
        return id;
    }

    public int getUnion_id() {
        return union_id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getPrice() {
        return price;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getSell_count() {
        return sell_count;
    }

    public int getIs_yushou() {
        return is_yushou;
    }

    public int getIs_full() {
        return is_full;
    }

    public int getIs_dis() {
        return is_dis;
    }

    public int getIs_cash_coupon() {
        return is_cash_coupon;
    }

    public int getIs_member() {
        return is_member;
    }

    public int getIs_coupon() {
        return is_coupon;
    }

    public int getStatus() {
        return status;
    }
}
