/*
 * Field names are the JSON keys, and no annotations map them. Renaming a field stops Gson from
 * filling it.
 */
package com.galmevex.ui.activity.jinxiaocun.bean;

import java.util.List;

/**
 * A stored stock-out order. Field names are the JSON keys: the print screens get it back as Gson.
 */
public class LibraryInfoBean {

    /**
     * PrintPreviewActivity loops over this list directly, so the order JSON has to carry
     * goods_list.
     */
    private List<GoodsListBean> goods_list;
    private String customer_name;
    private String amount;
    private String goods_amount;
    private String order_sn;
    private String pay_type;
    /**
     * add_time is an int count of seconds, like HistoryBean's.
     */
    private int add_time;
    private String note;

    public List<GoodsListBean> getGoods_list() { return goods_list; }

    public String getCustomer_name() { return customer_name; }

    public String getAmount() { return amount; }

    public String getGoods_amount() { return goods_amount; }

    public String getOrder_sn() { return order_sn; }

    public String getPay_type() { return pay_type; }

    public int getAdd_time() { return add_time; }

    public String getNote() { return note; }

    /**
     * One order line. goods_id has no getter, so only the name, spec, count and the two money
     * strings are read.
     */
    public static class GoodsListBean {
        private int goods_id;
        private String goods_name;
        private String spec;
        private int goods_num;
        /**
         * price and total_price are strings printed as they stand, with no formatting applied.
         */
        private String price;
        private String total_price;

        public String getGoods_name() { return goods_name; }

        public String getSpec() { return spec; }

        public int getGoods_num() { return goods_num; }

        public String getPrice() { return price; }

        public String getTotal_price() { return total_price; }
    }
}
