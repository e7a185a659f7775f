package com.galmevex.bean;

public class CommonBean {
}
