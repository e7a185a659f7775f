package com.galmevex.enumerate;

/**
 * Ad positions; the type is the backend's position_id.
 */
public enum AdType {
    LAUNCHER(1);

    private final int type;

    AdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
