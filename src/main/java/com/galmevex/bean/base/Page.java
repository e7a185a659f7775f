package com.galmevex.bean.base;

import java.util.List;

public class Page<T> {

    private int current_page;
    private int last_page;
    private int total;
    private List<T> data;

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public int getTotal() {
        return total;
    }

    public List<T> getData() {
        return data;
    }
}
