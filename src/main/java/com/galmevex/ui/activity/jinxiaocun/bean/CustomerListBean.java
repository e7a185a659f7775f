package com.galmevex.ui.activity.jinxiaocun.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerListBean {

    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    /**
     * A customer of the store; type 0/1/2 = 小/中/大客户, which also selects the price tier.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String mobile;
        private int type;

        public int getId() { return id; }

        public String getName() { return name; }

        public String getMobile() { return mobile; }

        public int getType() { return type; }
    }
}
