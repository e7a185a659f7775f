package com.galmevex.chat;

public class Constant {
    /** Message attribute holding the goods card as JSON. */
    public static final String MESSAGE_EXTRA_GOODS_DATA = "goods_data";
}
