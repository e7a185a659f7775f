package com.galmevex.enumerate;

/**
 * What a banner's link holds: a goods id, a shop id, or a web address.
 */
public enum BannerLinkType {
    GOODS("1"), SHOP("2"), OTHER("3");

    private final String value;

    BannerLinkType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
