package com.galmevex.bean;

import com.galmevex.bean.goods.GoodsCategory;

import java.util.List;

/**
 * The goods categories: top-level ones (DataBean), each with its child categories.
 */
public class ClassifyBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends GoodsCategory {

        private List<ChildBean> child;

        public List<ChildBean> getChild() {
            return child;
        }

        public static class ChildBean extends GoodsCategory {
        }
    }
}
