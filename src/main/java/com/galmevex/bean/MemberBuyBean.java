package com.galmevex.bean;

public class MemberBuyBean {
}
