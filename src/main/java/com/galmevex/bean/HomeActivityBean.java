package com.galmevex.bean;

public class HomeActivityBean {

    public static class DataBean {
    }
}
