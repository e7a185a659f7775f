package com.galmevex.bean.shop;

import java.util.List;

/**
 * A shop as found by the shop search: pic may hold several comma-separated pictures.
 */
public class ShopInfo {

    private int id;
    private String shop_name;
    private String pic;
    private List<ShopBrand> rec_brand;
    private List<ShopCategory> rec_category;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getPic() {
        return pic;
    }

    public List<ShopBrand> getRec_brand() {
        return rec_brand;
    }

    public List<ShopCategory> getRec_category() {
        return rec_category;
    }
}
