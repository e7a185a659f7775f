package com.galmevex.enumerate;

/**
 * Group-buy payment steps: WAIT_PAY = deposit not paid yet (u0), PRE_PAY = deposit paid, the rest due (u1).
 */
public enum PayStatus {
    PRE_PAY("1"), WAIT_PAY("0");

    private final String value;

    PayStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
