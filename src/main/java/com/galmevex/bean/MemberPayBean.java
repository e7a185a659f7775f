package com.galmevex.bean;

public class MemberPayBean {
}
