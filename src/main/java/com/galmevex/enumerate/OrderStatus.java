package com.galmevex.enumerate;

/**
 * Order states; the value is the backend's status key (also the key of the order statistics).
 */
public enum OrderStatus {
    All(""), WAIT_PAY("g0"), WAIT_DELIVER("g1"), WAIT_DELIVERY("g2"), FINISH("g3"), REFUNDING("g4");

    private final String value;

    OrderStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
