/*
 * Wraps the store's inventory list under data. Each DataBean mixes server fields with the goods
 * picker's own state in goods_num and is_select.
 */
package com.galmevex.ui.activity.jinxiaocun.bean;

import java.util.List;

public class StockListBean {

    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    /**
     * An inventory item of the store. price_1/2/3 are the prices for 小/中/大客户; goods_num and
     * is_select are the goods picker's state.
     */
    public static class DataBean {
        private int id;
        private String goods_img;
        private String goods_name;
        /**
         * stock is the quantity on hand, separate from goods_num, the count picked in the form.
         */
        private int stock;
        private String spec;
        private String cost_price;
        /**
         * The three prices are strings. ChoiceGoodsBean.getPrice takes price_3 for type 2, price_2
         * for type 1 and price_1 for any other value.
         */
        private String price_1;
        private String price_2;
        private String price_3;
        private int sale_num;
        /**
         * ChoiceGoodsActivity raises goods_num to at least 1 on load and copies it into the
         * returned line.
         */
        private int goods_num;
        /**
         * is_select is false until the picker sets it, and confirm returns only rows where it is
         * true.
         */
        private boolean is_select;

        public int getId() { return id; }

        public String getGoods_img() { return goods_img; }

        public String getGoods_name() { return goods_name; }

        public int getStock() { return stock; }

        public String getSpec() { return spec; }

        public String getCost_price() { return cost_price; }

        public String getPrice_1() { return price_1; }

        public String getPrice_2() { return price_2; }

        public String getPrice_3() { return price_3; }

        public int getSale_num() { return sale_num; }

        public int getGoods_num() { return goods_num; }

        public void setGoods_num(int goods_num) { this.goods_num = goods_num; }

        public boolean isIs_select() { return is_select; }

        public void setIs_select(boolean is_select) { this.is_select = is_select; }
    }
}
