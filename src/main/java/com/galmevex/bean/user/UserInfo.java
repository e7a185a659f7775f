package com.galmevex.bean.user;

/**
 * The logged-in user; shop_status -2 no shop yet, -1 under review, 0 disabled, 1 open.
 */
public class UserInfo {

    private String avatar;
    private String user_nickname;
    private String mobile;
    private int shop_status;
    private int shop_id;
    private String balance;

    public String getAvatar() { return avatar; }

    public String getUser_nickname() { return user_nickname; }

    public String getMobile() { return mobile; }

    public int getShop_status() { return shop_status; }

    public int getShop_id() { return shop_id; }

    public String getBalance() { return balance; }
}
