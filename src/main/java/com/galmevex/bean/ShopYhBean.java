package com.galmevex.bean;

/**
 * A shop's current discounts by name; "" where the shop has none of that kind.
 */
public class ShopYhBean {

    private String coupon_name;
    private String full_discount_name;
    private String cash_coupon_name;

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getFull_discount_name() {
        return full_discount_name;
    }

    public String getCash_coupon_name() {
        return cash_coupon_name;
    }
}
