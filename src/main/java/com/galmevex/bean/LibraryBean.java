package com.galmevex.bean;

/**
 * One stock-out line as sent to the server: which goods and how many.
 */
public class LibraryBean {
    public int goods_id;
    public int goods_num;
}
