package com.galmevex.bean.goods;

import java.io.Serializable;

/**
 * A goods category: id and name.
 */
public class GoodsCategory implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
