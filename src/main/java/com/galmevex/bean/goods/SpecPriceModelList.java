package com.galmevex.bean.goods;

import com.galmevex.bean.shop.SimpleShopInfo;

import java.io.Serializable;
import java.util.List;

/**
 * An order to confirm: the shop, the chosen specs, the shipping fee and the shop's full-reduce offers.
 */
public class SpecPriceModelList implements Serializable {

    private SimpleShopInfo shop;
    private List<SpecPriceModel> list;
    private String shippingFee;
    private List<String> fullReduceList;

    public SpecPriceModelList(SimpleShopInfo shop, List<SpecPriceModel> list) {
        this.shop = shop;
        this.list = list;
    }

    public SimpleShopInfo getShop() {
        return shop;
    }

    public List<SpecPriceModel> getList() {
        return list;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public void setFullReduceList(List<String> fullReduceList) {
        this.fullReduceList = fullReduceList;
    }
}
