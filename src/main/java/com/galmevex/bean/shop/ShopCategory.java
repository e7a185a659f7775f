package com.galmevex.bean.shop;

public class ShopCategory {

    private String category_name;

    public String getCategory_name() {
        return category_name;
    }
}
