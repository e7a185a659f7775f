package com.galmevex.enumerate;

/**
 * Status of a store's goods (the goods' status field): under review, on sale, taken off sale, rejected.
 */
public enum ShopGoodsStatus {
    PASSING("0"), PUTAWAY("1"), SOLDOUT("2"), NOPASS("3");

    private final String value;

    ShopGoodsStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
