package com.galmevex.event;

/**
 * A UI change announced on the EventBus, named by its code (1092: the cart changed).
 */
public class UIEvent {

    private final int code;

    public UIEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
