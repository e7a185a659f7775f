package com.galmevex.event;

/**
 * A screen-update event named by its code: 0x555 logged in, 0x666 user info changed, 1092 cart changed.
 */
public class UIEvent {

    public int flag;

    public UIEvent(int flag) {
        this.flag = flag;
    }

    public int getCode() {
        return flag;
    }
}
