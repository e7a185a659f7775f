package com.galmevex.ui.activity.jinxiaocun.bean;

/**
 * The reply to a stock-out: the id of the stored order.
 */
public class AddOrderBean {

    private int order_id;

    public int getOrder_id() { return order_id; }
}
