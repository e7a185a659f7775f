package com.galmevex.bean.goods;

import java.io.Serializable;
import java.util.List;

/**
 * A group-buy (union) offer of a goods item: its price, threshold, members so far and expiry (unix seconds).
 */
public class UnionGoods implements Serializable {

    private int id;
    private GoodsInfo common_goods_info;
    private String goods_pic;
    private String price;
    private String goods_name;
    private int min_sellnum;
    private int num;
    private String market_price;
    private String presell_tip;
    private List<UnionUser> user_order_list;
    private int goods_id;
    private String brand_name;
    private String union_notice;
    private int is_collect;
    private int is_start;
    private int sign_num;
    private long expire_time;
    private String shop_username;
    private String shop_name;
    private int shop_id;
    private String freight;

    public static class UnionUser implements Serializable {
        private String user_nickname;
        private String avatar;
        private int num;

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getNum() {
            return num;
        }
    }

    public int getId() {
        return id;
    }

    public GoodsInfo getCommon_goods_info() {
        return common_goods_info;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public String getPrice() {
        return price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getMin_sellnum() {
        return min_sellnum;
    }

    public int getNum() {
        return num;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getPresell_tip() {
        return presell_tip;
    }

    public List<UnionUser> getUser_order_list() {
        return user_order_list;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getUnion_notice() {
        return union_notice;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getIs_start() {
        return is_start;
    }

    public int getSign_num() {
        return sign_num;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public String getShop_username() {
        return shop_username;
    }

    public String getShop_name() {
        return shop_name;
    }

    public int getShop_id() {
        return shop_id;
    }

    public String getFreight() {
        return freight;
    }
}
