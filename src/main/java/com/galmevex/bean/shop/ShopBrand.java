package com.galmevex.bean.shop;

public class ShopBrand {

    private String brand_name;

    public String getBrand_name() {
        return brand_name;
    }
}
