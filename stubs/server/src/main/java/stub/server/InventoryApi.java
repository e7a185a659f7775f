/*
 * Part of the working replacement for the app's two backends (see StubServer): the store's inventory
 * (jinxiaocun) endpoints and the store's own goods list. State: the "customers", "inventory_goods" and
 * "inventory_orders" arrays (each row with the shop_id of its store) and the "goods" array; the caller's
 * store is the shop_id of the user whose token is sent.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class InventoryApi {
    private static final int PAGE_SIZE = 20;
    private static final List<String> PAY_TYPES = List.of("alipay", "wxpay", "cash", "arrear");

    static void register(StubServer s) {
        s.route("/api/customer/getlist", r -> customers(s, r));
        s.route("/api/customer/delCustomer", r -> delCustomer(s, r));
        s.route("/api/inventorygoods/getList", r -> stock(s, r));
        s.route("/api/inventoryorder/addOrder", r -> addOrder(s, r));
        s.route("/api/inventoryorder/getOrderinfo", r -> orderInfo(s, r));
        s.route("/api/inventoryorder/getList", r -> orders(s, r));
        s.route("/api/inventoryorder/setOrderPay", r -> setOrderPay(s, r));
        s.route("/api/shop/getGoodsList", r -> shopGoods(s, r));
        s.route("/api/shop/setGoodsStatus", r -> setGoodsStatus(s, r));
        s.route("/api/shop/delGoods", r -> delGoods(s, r));
    }

    /** The shop_id of the user holding the token; code 300 (log in again) for an unknown token. */
    static long shopOf(StubServer s, Request r) {
        String token = r.param("token", "");
        for (JsonElement e : s.table("users")) {
            if (!token.isEmpty() && token.equals(StubServer.str(e.getAsJsonObject(), "token"))) {
                return StubServer.num(e.getAsJsonObject(), "shop_id", 0);
            }
        }
        throw new StubServer.ApiError(300, "登录已失效，请重新登录");
    }

    /** The rows of a table that belong to the shop and pass the filter, in stored order. */
    static List<JsonObject> rows(StubServer s, String table, long shop, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (StubServer.num(row, "shop_id", 0) == shop && filter.test(row)) out.add(row);
        }
        return out;
    }

    /** The shop's row of a table with that id, or an error with the message. */
    static JsonObject find(StubServer s, String table, long shop, String id, String missing) {
        List<JsonObject> hit = rows(s, table, shop, row -> StubServer.str(row, "id").equals(id));
        if (hit.isEmpty()) throw new StubServer.ApiError(400, missing);
        return hit.get(0);
    }

    /** One page ("page", 1-based) of the rows: {current_page, last_page, total, data}. */
    static Object page(Request r, List<?> rows) {
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        int last = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("current_page", page);
        m.put("last_page", last);
        m.put("total", rows.size());
        m.put("data", rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE), Math.min(rows.size(), page * PAGE_SIZE)));
        return StubServer.shop(200, "获取成功", m);
    }

    static boolean has(JsonObject row, String key, String part) {
        return StubServer.str(row, key).contains(part);
    }

    /** Customers filtered by type ("" = all) and by keyword in name or mobile. */
    static Object customers(StubServer s, Request r) {
        String type = r.param("type", ""), keyword = r.param("keyword", "");
        return page(r, rows(s, "customers", shopOf(s, r), c -> (type.isEmpty() || type.equals(StubServer.str(c, "type")))
                && (has(c, "name", keyword) || has(c, "mobile", keyword))));
    }

    /** Deletes the shop's customer; its orders keep their copy of the name. */
    static Object delCustomer(StubServer s, Request r) {
        s.table("customers").remove(find(s, "customers", shopOf(s, r), r.param("id", ""), "客户不存在"));
        return StubServer.shop(200, "删除成功", new JsonObject());
    }

    /** The stock, filtered by keyword in the name and sorted by order_field (a numeric field) asc/desc. */
    static Object stock(StubServer s, Request r) {
        String keyword = r.param("keyword", ""), field = r.param("order_field", "");
        List<JsonObject> list = rows(s, "inventory_goods", shopOf(s, r), g -> has(g, "goods_name", keyword));
        if (!field.isEmpty()) {
            Comparator<JsonObject> by = Comparator.comparingDouble(g -> StubServer.str(g, field).isEmpty() ? 0 : Double.parseDouble(StubServer.str(g, field)));
            list.sort("desc".equals(r.param("order_sort", "")) ? by.reversed() : by);
        }
        return page(r, list);
    }

    /**
     * Stores a stock-out: each goods_arr[] line is {"goods_id","goods_num"}, priced at the customer's
     * tier (type 0/1/2 = price_1/2/3); the stock goes down and sale_num up. amount (what is taken) may be
     * at most the goods total; an arrear is stored as not paid.
     */
    static Object addOrder(StubServer s, Request r) {
        long shop = shopOf(s, r);
        JsonObject customer = find(s, "customers", shop, r.param("customer_id", ""), "客户不存在");
        String payType = r.param("pay_type", "");
        if (!PAY_TYPES.contains(payType)) throw new StubServer.ApiError(400, "请选择支付方式");
        if (r.params("goods_arr[]").isEmpty()) throw new StubServer.ApiError(400, "请选择出库商品");
        String tier = "price_" + (StubServer.num(customer, "type", 0) + 1);
        Map<JsonObject, Long> taken = new HashMap<>();
        JsonArray lines = new JsonArray();
        double goodsAmount = 0;
        for (String item : r.params("goods_arr[]")) {
            JsonObject line = JsonParser.parseString(item).getAsJsonObject();
            JsonObject goods = find(s, "inventory_goods", shop, StubServer.str(line, "goods_id"), "商品不存在");
            long num = StubServer.num(line, "goods_num", 0);
            long total = taken.getOrDefault(goods, 0L) + num;
            if (num <= 0 || total > StubServer.num(goods, "stock", 0)) {
                throw new StubServer.ApiError(400, StubServer.str(goods, "goods_name") + " 库存不足");
            }
            taken.put(goods, total);
            double price = Double.parseDouble(StubServer.str(goods, tier));
            goodsAmount += price * num;
            JsonObject out = new JsonObject();
            out.addProperty("goods_id", StubServer.num(goods, "id", 0));
            out.addProperty("goods_name", StubServer.str(goods, "goods_name"));
            out.addProperty("spec", StubServer.str(goods, "spec"));
            out.addProperty("goods_num", num);
            out.addProperty("price", money(price));
            out.addProperty("total_price", money(price * num));
            lines.add(out);
        }
        double amount = Double.parseDouble(r.param("amount", "0"));
        if (amount < 0 || amount > goodsAmount + 0.005) throw new StubServer.ApiError(400, "金额不正确");
        for (Map.Entry<JsonObject, Long> e : taken.entrySet()) {
            e.getKey().addProperty("stock", StubServer.num(e.getKey(), "stock", 0) - e.getValue());
            e.getKey().addProperty("sale_num", StubServer.num(e.getKey(), "sale_num", 0) + e.getValue());
        }
        long id = 1, now = System.currentTimeMillis() / 1000;
        for (JsonElement e : s.table("inventory_orders")) id = Math.max(id, StubServer.num(e.getAsJsonObject(), "id", 0) + 1);
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("shop_id", shop);
        order.addProperty("order_sn", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(now * 1000)) + id);
        order.addProperty("customer_id", StubServer.num(customer, "id", 0));
        order.addProperty("customer_name", StubServer.str(customer, "name"));
        order.addProperty("pay_type", payType);
        order.addProperty("is_pay", payType.equals("arrear") ? 0 : 1);
        order.addProperty("amount", money(amount));
        order.addProperty("goods_amount", money(goodsAmount));
        order.addProperty("note", r.param("note", ""));
        order.addProperty("add_time", now);
        order.add("goods_list", lines);
        s.table("inventory_orders").add(order);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", id);
        return StubServer.shop(200, "出库成功", data);
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static Object orderInfo(StubServer s, Request r) {
        return StubServer.shop(200, "获取成功", find(s, "inventory_orders", shopOf(s, r), r.param("order_id", ""), "订单不存在"));
    }

    /** Marks the shop's order (an arrear) as repaid. */
    static Object setOrderPay(StubServer s, Request r) {
        find(s, "inventory_orders", shopOf(s, r), r.param("order_id", ""), "订单不存在").addProperty("is_pay", 1);
        return StubServer.shop(200, "操作成功", null);
    }

    /** Orders, newest first, filtered by month ("yyyy-MM"), pay_type and keyword (customer name or order_sn). */
    static Object orders(StubServer s, Request r) {
        String month = r.param("month", ""), payType = r.param("pay_type", ""), keyword = r.param("keyword", "");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.ROOT);
        List<JsonObject> list = rows(s, "inventory_orders", shopOf(s, r), o ->
                (month.isEmpty() || month.equals(format.format(new Date(StubServer.num(o, "add_time", 0) * 1000))))
                        && (payType.isEmpty() || payType.equals(StubServer.str(o, "pay_type")))
                        && (has(o, "customer_name", keyword) || has(o, "order_sn", keyword)));
        list.sort(Comparator.comparingLong((JsonObject o) -> StubServer.num(o, "id", 0)).reversed());
        return page(r, list);
    }

    /** All goods of the caller's own store (shop_id), whatever their status. */
    static Object shopGoods(StubServer s, Request r) {
        long shop = shopOf(s, r);
        if (!String.valueOf(shop).equals(r.param("shop_id", ""))) throw new StubServer.ApiError(400, "不是您的店铺");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject g : rows(s, "goods", shop, g -> true)) list.add(goodsRow(s, g));
        return page(r, list);
    }

    static Map<String, Object> goodsRow(StubServer s, JsonObject g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", StubServer.num(g, "id", 0));
        m.put("goods_name", StubServer.str(g, "goods_name"));
        m.put("goods_img", s.abs(StubServer.str(g, "goods_img")));
        m.put("price", StubServer.str(g, "price"));
        m.put("status", StubServer.num(g, "status", 0));
        return m;
    }

    /** Puts the shop's goods on sale (status 1) or off sale (2); the reply is the goods row. */
    static Object setGoodsStatus(StubServer s, Request r) {
        JsonObject goods = find(s, "goods", shopOf(s, r), r.param("goods_id", ""), "商品不存在");
        String status = r.param("status", "");
        if (!status.equals("1") && !status.equals("2")) throw new StubServer.ApiError(400, "状态不正确");
        goods.addProperty("status", Integer.parseInt(status));
        return StubServer.shop(200, "操作成功", goodsRow(s, goods));
    }

    static Object delGoods(StubServer s, Request r) {
        s.table("goods").remove(find(s, "goods", shopOf(s, r), r.param("goods_id", ""), "商品不存在"));
        return StubServer.shop(200, "删除成功", null);
    }
}
