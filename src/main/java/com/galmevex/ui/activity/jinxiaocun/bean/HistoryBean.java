/*
 * Wraps the list of stock-out orders under the data key, and each order is a DataBean.
 */
package com.galmevex.ui.activity.jinxiaocun.bean;

import java.util.List;

public class HistoryBean {

    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    /**
     * A stock-out order in the bill list; add_time in seconds, is_pay 0 = an arrear not yet paid.
     */
    public static class DataBean {
        private int id;
        private String customer_name;
        /**
         * add_time is an int count of seconds. To get milliseconds, multiply by 1000L rather than
         * 1000, or the int arithmetic overflows.
         */
        private int add_time;
        /**
         * amount is a string and must be parsed before any arithmetic.
         */
        private String amount;
        private String pay_type;
        private int is_pay;

        public int getId() { return id; }

        public String getCustomer_name() { return customer_name; }

        public int getAdd_time() { return add_time; }

        public String getAmount() { return amount; }

        public String getPay_type() { return pay_type; }

        public int getIs_pay() { return is_pay; }

        /**
         * is_pay is the only field with a setter, so a screen can mark a row paid locally without
         * reloading it.
         */
        public void setIs_pay(int is_pay) { this.is_pay = is_pay; }
    }
}
