package com.galmevex.bean.goods;

import java.io.Serializable;
import java.util.List;

/**
 * The goods detail, with its shop's name, city, chat account and scores, and its specs for the spec popup.
 */
public class GoodsInfo extends SimpleGoodsInfo {

    private List<Gallery> gallery;
    private String video_url;
    private String video_thumbnail;
    private String unit;
    private String freight;
    private String view_num;
    private String shop_city;
    private String shop_name;
    private String desc_score;
    private String logistics_score;
    private String service_score;
    private int shop_dp_count;
    private String brand_name;
    private List<String> carstyles_arr;
    private String goods_content;
    private int is_collect;
    private String im_account;
    private String member_price;
    private int shop_id;
    private List<String> fullReduce;
    private List<Spec> specs;

    public static class Gallery implements Serializable {
        public String goods_img;

        public String getGoods_img() {
            return goods_img;
        }
    }

    public static class Spec implements Serializable {
        private int id;
        private String spec_name;
        private String price;
        private int stock;

        public int getId() {
            return id;
        }

        public String getSpec_name() {
            return spec_name;
        }

        public String getPrice() {
            return price;
        }

        public int getStock() {
            return stock;
        }
    }

    public List<Gallery> getGallery() {
        return gallery;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
    }

    public String getUnit() {
        return unit;
    }

    public String getFreight() {
        return freight;
    }

    public String getView_num() {
        return view_num;
    }

    public String getShop_city() {
        return shop_city;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getDesc_score() {
        return desc_score;
    }

    public String getLogistics_score() {
        return logistics_score;
    }

    public String getService_score() {
        return service_score;
    }

    public int getShop_dp_count() {
        return shop_dp_count;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public List<String> getCarstyles_arr() {
        return carstyles_arr;
    }

    public String getGoods_content() {
        return goods_content;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public String getIm_account() {
        return im_account;
    }

    public String getMember_price() {
        return member_price;
    }

    public int getShop_id() {
        return shop_id;
    }

    public List<String> getFullReduce() {
        return fullReduce;
    }

    public List<Spec> getSpecs() {
        return specs;
    }
}
