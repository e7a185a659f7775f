package com.galmevex.enumerate;

/**
 * Plain orders and group-buy (union) orders.
 */
public enum OrderType {
    COMMON("common"), UNION("union");

    private final String value;

    OrderType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
