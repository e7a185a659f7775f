package com.galmevex.bean;

public class TopicListBean {

    public static class DataBean {
    }
}
