package com.galmevex.bean;

public class HotShopBean {

    public static class DataBeanX {
    }
}
