package com.galmevex.bean.user;

public class UserInfo {
}
