/*
 * Declares the backend service for Retrofit: every method is an HTTP POST whose reply arrives as
 * an RxJava Observable of HttpResult wrapping a response bean, and callers subscribe to it, for
 * example with BaseObjObserver, to read code, message and data. Because each path starts with a
 * slash, Retrofit resolves it against the host of the base URL and drops any path the base URL
 * carries. Form-encoded methods send named @Field values, and Retrofit omits a @Field whose value
 * is null, so passing null for keyword or order_field leaves that field out entirely. Methods
 * taking @FieldMap let the caller build the whole body, token included, and for array parameters
 * such as goods_arr[] and customers[] Retrofit repeats the field once per element. Most calls
 * carry the login token explicitly, while the activity goods, goods lists and recommended shops
 * send no token. Reply types vary: addZixun and makeTopic use a raw HttpResult, and setOrderPay
 * expects HttpResult of Void, so its data carries nothing.
 */
package com.galmevex.retrofit;

import com.galmevex.bean.CommonBean;
import com.galmevex.bean.HomeActivityBean;
import com.galmevex.bean.HotShopBean;
import com.galmevex.bean.MemberBuyBean;
import com.galmevex.bean.MemberPayBean;
import com.galmevex.bean.TopicListBean;
import com.galmevex.bean.base.Page;
import com.galmevex.bean.goods.SimpleGoodsInfo;
import com.galmevex.ui.activity.jinxiaocun.bean.AddOrderBean;
import com.galmevex.ui.activity.jinxiaocun.bean.CollectionTopicBean;
import com.galmevex.ui.activity.jinxiaocun.bean.CustomerInfoBean;
import com.galmevex.ui.activity.jinxiaocun.bean.CustomerListBean;
import com.galmevex.ui.activity.jinxiaocun.bean.HistoryBean;
import com.galmevex.ui.activity.jinxiaocun.bean.LibraryInfoBean;
import com.galmevex.ui.activity.jinxiaocun.bean.StatisticalBean;
import com.galmevex.ui.activity.jinxiaocun.bean.StockListBean;
import com.galmevex.ui.activity.topic.bean.GoodsUnitBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @describe 接口管理
 */

public interface Api {

    @POST("/api/goods/getActivityGoods")
    Observable<HttpResult<HomeActivityBean.DataBean>> getActivityGoods();

    // 供货商品
    @POST("/api/goods/getGoodsList")
    @FormUrlEncoded
    Observable<HttpResult<Page<SimpleGoodsInfo>>> getGoodsList(@Field("page") int page, @Field("is_recommend") int is_recommend);

    // 促销商品
    @POST("/api/goods/getCuxiaoGoodsList")
    @FormUrlEncoded
    Observable<HttpResult<Page<SimpleGoodsInfo>>> getCxGoodsList(@Field("page") int page);

    //---------------金销存----------------

    // 添加商品
    @POST("/api/inventorygoods/addGoods")
    @FormUrlEncoded
    Observable<HttpResult<CommonBean>> addGoods(@FieldMap Map<String, Object> map);

    // 商品信息
    @POST("/api/inventorygoods/getGoodsInfo")
    @FormUrlEncoded
    Observable<HttpResult<StockListBean>> getGoodsInfo(@Field("token") String token, @Field("id") String id);

    // 保存商品信息
    @POST("/api/inventorygoods/saveGoodsInfo")
    @FormUrlEncoded
    Observable<HttpResult<CommonBean>> saveGoodsInfo(@FieldMap Map<String, Object> map);

    // 库存警告列表
    @POST("/api/inventorygoods/warningStock")
    @FormUrlEncoded
    Observable<HttpResult<StockListBean>> warningStock(@Field("token") String token, @Field("keyword") String keyword,
                                                       @Field("order_field") String order_field,
                                                       @Field("order_sort") String order_sort,
                                                       @Field("page") int page);

    // 商品库存列表
    @POST("/api/inventorygoods/getList")
    @FormUrlEncoded
    Observable<HttpResult<StockListBean>> stockList(@Field("token") String token, @Field("keyword") String keyword,
                                                    @Field("order_field") String order_field,
                                                    @Field("order_sort") String order_sort,
                                                    @Field("page") int page);

    // 商品统计信息
    @POST("/api/inventorygoods/getStatistical")
    @FormUrlEncoded
    Observable<HttpResult<StatisticalBean>> getStatistical(@Field("token") String token);

    // 未售出的商品
    @POST("/api/inventorygoods/noSalelist")
    @FormUrlEncoded
    Observable<HttpResult<StockListBean>> noSalelist(@Field("token") String token, @Field("month") int month,
                                                     @Field("order_field") String order_field,
                                                     @Field("order_sort") String order_sort,
                                                     @Field("page") int page);

    // 删除商品
    @POST("/api/inventorygoods/deleteGoods")
    @FormUrlEncoded
    Observable<HttpResult<CommonBean>> deleteGoods(@Field("token") String token, @Field("id") int id);

    // 添加开单
    @POST("/api/inventoryorder/addOrder")
    @FormUrlEncoded
    Observable<HttpResult<AddOrderBean>> addOrder(@FieldMap Map<String, Object> map, @Field("goods_arr[]") String[] json_encode);

    // 改订单状态
    @POST("/api/inventoryorder/setOrderPay")
    @FormUrlEncoded
    Observable<HttpResult<Void>> setOrderPay(@FieldMap Map<String, String> map);

    // 获取订单列表
    @POST("/api/inventoryorder/getList")
    @FormUrlEncoded
    Observable<HttpResult<HistoryBean>> getHistoryList(@Field("token") String token, @Field("month") String month,
                                                       @Field("pay_type") String pay_type,
                                                       @Field("keyword") String keyword,
                                                       @Field("page") int page);

    //    订单详情
    @POST("/api/inventoryorder/getOrderinfo")
    @FormUrlEncoded
    Observable<HttpResult<LibraryInfoBean>> getOrderinfo(@Field("token") String token, @Field("order_id") String order_id);

    // 获取客户列表
    @POST("/api/customer/getlist")
    @FormUrlEncoded
    Observable<HttpResult<CustomerListBean>> getCustomerList(@Field("token") String token, @Field("type") String type,
                                                             @Field("keyword") String keyword, @Field("page") int page);

    // 删除客户
    @POST("/api/customer/delCustomer")
    @FormUrlEncoded
    Observable<HttpResult<CommonBean>> delCustomer(@Field("token") String token, @Field("id") int id);

    // 批量添加客户
    @POST("/api/customer/batchAddCustomer")
    @FormUrlEncoded
    Observable<HttpResult<CommonBean>> batchAddCustomer(@Field("token") String token,
                                                        @Field("customers[]") String[] customers);
    // 添加客户
    @POST("/api/customer/addCustomer")
    @FormUrlEncoded
    Observable<HttpResult<CommonBean>> addCustomer(@FieldMap Map<String, Object> map);

    // 客户信息
    @POST("/api/customer/getCustomerInfo")
    @FormUrlEncoded
    Observable<HttpResult<CustomerInfoBean>> getCustomerInfo(@Field("token") String token, @Field("id") String id);

    // 修改客户信息
    @POST("/api/customer/editCustomer")
    @FormUrlEncoded
    Observable<HttpResult<CommonBean>> editCustomer(@FieldMap Map<String, Object> map);

    // -----------------店铺-----------------
    //店铺咨询列表
    @POST("/api/shop/ziXunist")
    @FormUrlEncoded
    Observable<HttpResult<TopicListBean>> ziXunist(@Field("token") String token, @Field("shop_id") String shop_id, @Field("page") int page);

    //店铺删除咨询
    @POST("/api/shop/delZxun")
    @FormUrlEncoded
    Observable<HttpResult<CommonBean>> delZxun(@Field("token") String token, @Field("id") int id);

    // 店铺添加咨询
    @POST("/api/shop/addZixun")
    @FormUrlEncoded
    Observable<HttpResult> addZixun(@FieldMap Map<String, Object> map);

    // 获取推荐店铺
    @POST("/api/shop/getRecommendShop")
    @FormUrlEncoded
    Observable<HttpResult<HotShopBean.DataBeanX>> getShopList(@Field("page") int page);

    // ----------------主题-----------------
    // 删除主题
    @POST("/api/topic/delTopic")
    @FormUrlEncoded
    Observable<HttpResult<CommonBean>> delTopic(@Field("token") String token, @Field("id") int id);

    // 发表主题
    @POST("/api/topic/addTopic")
    @FormUrlEncoded
    Observable<HttpResult> makeTopic(@FieldMap Map<String, Object> map);


    // 获取主题列表
    @POST("/api/topic/getList")
    @FormUrlEncoded
    Observable<HttpResult<TopicListBean>> getTopicList(@Field("token") String token, @Field("cid") String cid,
                                                       @Field("page") String page);

    // 收藏的主题列表
    @POST("/api/topic/getCollcetList")
    @FormUrlEncoded
    Observable<HttpResult<CollectionTopicBean>> getCollcetList(@Field("token") String token, @Field("page") int page);

    /**
     * Sits under /api/public rather than a feature path and sends only the token. The
     * GoodsUnitBean it returns comes from the topic bean package, not the jinxiaocun one used by
     * the other goods calls.
     */
    @POST("/api/public/getGoodsUnit")
    @FormUrlEncoded
    Observable<HttpResult<GoodsUnitBean>> goodsUnit(@Field("token") String token);

    /**
     * Despite the method name, this posts to /api/topic/getPayitem, sends only the token and maps
     * the reply to MemberBuyBean.
     */
    @POST("/api/topic/getPayitem")
    @FormUrlEncoded
    Observable<HttpResult<MemberBuyBean>> getMemberInfo(@Field("token") String token);

    // 创建付款记录表
    @POST("/api/topic/createPayLog")
    @FormUrlEncoded
    Observable<HttpResult<MemberPayBean>> createPayLog(@Field("token") String token, @Field("pay_type") String pay_type,
                                                       @Field("pay_item") String pay_item);

    /**
     * Sends three strings besides the token, each passed through as given; a null one is dropped
     * from the form body rather than sent empty. The field here is named item_type, while
     * createPayLog calls its similar field pay_item, so callers must use the name each endpoint
     * declares. The reply is read as CommonBean.
     */
    @POST("/api/pay/payByBalance")
    @FormUrlEncoded
    Observable<HttpResult<CommonBean>> payByBalance(@Field("token") String token, @Field("pay_type") String pay_type,
                                                    @Field("item_type") String item_type,
                                                    @Field("pay_sn") String pay_sn);

    //    获取我的主题列表
    @POST("/api/topic/getUserTopic")
    @FormUrlEncoded
    Observable<HttpResult<TopicListBean>> getUserTopic(@Field("token") String token, @Field("page") int page);
}
