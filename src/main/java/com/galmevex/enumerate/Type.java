package com.galmevex.enumerate;

/**
 * Whose side a list is seen from: NO = the user as a buyer, not as a shop.
 */
public enum Type {
    NO("0");

    private final String value;

    Type(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
