/*
 * Int constants, most of them written in hex around 0x1000, named as request codes for picking
 * images, video or camera shots, choosing a city, editing shop and product fields, selecting bank
 * cards and goods, fetching coupons, vouchers and points, scanning QR codes and creating topics.
 */
package com.galmevex.global;

public class ParamKey {
    //图片、视频、相机
    public static final int REQUEST_IMAGE = 0x1000;
    /**
     * 0x999 lies just below the 0x1000 series that the neighbouring codes use.
     */
    public static final int REQUEST_VIDEO = 0x999;
    public static final int REQUEST_CAMERA = 0x1001;
    //取回城市
    public static final int REQUEST_CODE_GET_CITY = 0x100;
    //城市列表
    public static final int REQUEST_CODE_CHOOSE_CITY = 0x1001;
    //输入填写的商户名
    public static final int REQUEST_EDIT_SHOP_NAME = 0x1002;
    //输入商户的合同方
    public static final int REQUEST_EDIT_SHOP_CONTRACT = 0x1003;
    //输入商户的合同方电话
    public static final int REQUEST_EDIT_SHOP_CONTRACT_MOBILE = 0x1004;
    //输入商户的地址
    public static final int REQUEST_EDIT_SHOP_ADDRESS = 0x1005;
    //选择的经纬度
    public static final int REQUEST_SELECT_ADDRESS = 0x1006;

    //选择收款银行卡
    public static final int REQUEST_CODE_SELECT_BANK_CARD = 0x1011;

    //选择好物联盟商品
    public static final int REQUEST_CODE_SELECT_GOODS = 0x1012;

    //商铺优惠券
    public static final int REQUEST_GET_SHOP_COUPON = 0x1013;

    //优惠国活动
    public static final int REQUEST_GET_ORDER_INTEGRAL = 0x1014;
    /**
     * Placed out of numeric order; 0x1009 sits inside the 0x1000 series, between the address and
     * bank-card codes.
     */
    public static final int REQUEST_CAPTCHER_QRCODE = 0x1009;


    //编辑商品描述
    public static final int REQUEST_EDIT_GOODS_DESC = 0x1015;
    //编辑商品相册
    public static final int REQUEST_EDIT_PHOTO_GALLERY = 0x1016;
    //编辑商品视频
    public static final int REQUEST_EDIT_GOODS_VIDEO = 0x1017;

    /**
     * 0x9999 is kept apart from the 0x1000 series.
     */
    public static final int CREATE_TOPIC = 0x9999;
    //商品好物联盟活动价格
    public static final int REQUEST_SET_UNION_SPEC_PRICE = 0x1018;
    //获取卡卷
    public static final int REQUEST_GET_SHOP_VOUCHER = 0X2013;
}
