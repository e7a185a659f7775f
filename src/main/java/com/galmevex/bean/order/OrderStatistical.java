package com.galmevex.bean.order;

/**
 * How many of the user's orders have the status key (an OrderStatus value, or u0/u1 for group buys).
 */
public class OrderStatistical {

    private String status;
    private int num;

    public String getStatus() { return status; }

    public int getNum() { return num; }
}
