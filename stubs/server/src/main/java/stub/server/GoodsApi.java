/*
 * Part of the working replacement for the app's two backends (see StubServer): the shop's goods endpoints
 * (detail, list, categories, collect, group buys), the cart's add and shop-discount endpoints, and the user
 * lookup by token, computed from the seed's goods, shops, categories, unions, users, collections and carts.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GoodsApi {
    static final int PAGE_SIZE = 10;
    private static final String[] FLAGS = {"is_member", "is_yushou", "is_good", "is_super", "is_new", "is_dis", "is_recommend"};

    static void register(StubServer s) {
        s.route("/api/goods/getGoodsInfo", r -> StubServer.shop(200, "获取成功", goodsInfo(s, goods(s, r.param("goods_id")), user(s, r.param("token")), "1".equals(r.param("is_view")))));
        s.route("/api/goods/collect", r -> collect(s, "collections", "goods_id", goods(s, r.param("goods_id")), r));
        s.route("/api/goods/getGoodsList", r -> getGoodsList(s, r));
        s.route("/api/goods/getCategory", r -> getCategory(s));
        s.route("/api/union/getGoodsInfo", r -> unionInfo(s, union(s, r.param("goods_id")), user(s, r.param("token"))));
        s.route("/api/union/collect", r -> collect(s, "union_collections", "union_id", union(s, r.param("goods_id")), r));
        s.route("/api/cart/addShopCart", r -> addShopCart(s, r));
        s.route("/api/cart/shopDiscount", r -> shopDiscount(s, r));
        s.route("/api/user/getUserInfo", r -> getUserInfo(s, r));
        s.route("/api/shop/searchShop", r -> searchShop(s, r));
    }

    /** The row of a table whose key equals value, or null. */
    static JsonObject find(StubServer s, String table, String key, String value) {
        for (JsonElement e : s.table(table)) {
            if (StubServer.str(e.getAsJsonObject(), key).equals(value == null ? "" : value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user of a token, or null (no or unknown token). */
    static JsonObject user(StubServer s, String token) {
        return token == null || token.isEmpty() ? null : find(s, "users", "token", token);
    }

    static JsonObject loggedIn(StubServer s, Request r) {
        JsonObject user = user(s, r.param("token"));
        if (user == null) throw new StubServer.ApiError(300, "请先登录");
        return user;
    }

    /** An on-shelf goods item: unknown → 500, off shelf → 301. */
    static JsonObject goods(StubServer s, String id) {
        JsonObject g = find(s, "goods", "id", id);
        if (g == null) throw new StubServer.ApiError(500, "商品不存在");
        if (StubServer.num(g, "status", 1) != 1) throw new StubServer.ApiError(301, "商品已下架");
        return g;
    }

    static JsonObject union(StubServer s, String id) {
        JsonObject u = find(s, "unions", "id", id);
        if (u == null) throw new StubServer.ApiError(500, "团购不存在");
        return u;
    }

    static boolean collected(StubServer s, String table, String key, JsonObject row, JsonObject user) {
        return user != null && indexOf(s.table(table), user, key, StubServer.str(row, "id")) >= 0;
    }

    private static int indexOf(JsonArray rows, JsonObject user, String key, String id) {
        for (int i = 0; i < rows.size(); i++) {
            JsonObject c = rows.get(i).getAsJsonObject();
            if (StubServer.str(c, "user_id").equals(StubServer.str(user, "id")) && StubServer.str(c, key).equals(id)) return i;
        }
        return -1;
    }

    /** Toggles the user's favourite of the row (goods or union); the message names the new state. */
    static Object collect(StubServer s, String table, String key, JsonObject row, Request r) {
        JsonObject user = loggedIn(s, r);
        JsonArray rows = s.table(table);
        int i = indexOf(rows, user, key, StubServer.str(row, "id"));
        if (i >= 0) {
            rows.remove(i);
            return StubServer.shop(200, "取消收藏", null);
        }
        JsonObject c = new JsonObject();
        c.add("user_id", user.get("id"));
        c.add(key, row.get("id"));
        rows.add(c);
        return StubServer.shop(200, "收藏成功", null);
    }

    /** The goods detail with its shop's fields; counts a view when asked. */
    static Map<String, Object> goodsInfo(StubServer s, JsonObject g, JsonObject user, boolean view) {
        if (view) g.addProperty("view_num", StubServer.num(g, "view_num", 0) + 1);
        JsonObject shop = find(s, "shops", "id", StubServer.str(g, "shop_id"));
        Map<String, Object> m = row(s, g);
        List<Map<String, String>> gallery = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("gallery")) gallery.add(Map.of("goods_img", s.abs(e.getAsString())));
        m.put("gallery", gallery);
        for (String k : new String[]{"unit", "freight", "view_num", "brand_name", "goods_content", "member_price", "shop_id"}) {
            m.put(k, StubServer.str(g, k));
        }
        m.put("video_url", s.abs(StubServer.str(g, "video_url")));
        m.put("video_thumbnail", s.abs(StubServer.str(g, "video_thumbnail")));
        m.put("carstyles_arr", g.get("carstyles_arr"));
        m.put("fullReduce", g.get("fullReduce"));
        m.put("specs", g.get("specs"));
        m.put("is_collect", collected(s, "collections", "goods_id", g, user) ? 1 : 0);
        m.put("shop_name", StubServer.str(shop, "shop_name"));
        m.put("shop_city", StubServer.str(shop, "city"));
        m.put("im_account", StubServer.str(shop, "im_account"));
        for (String k : new String[]{"desc_score", "logistics_score", "service_score"}) m.put(k, StubServer.str(shop, k));
        m.put("shop_dp_count", StubServer.num(shop, "dp_count", 0));
        return m;
    }

    /** A goods list row; union_id names the goods' running group buy (0 without one). */
    static Map<String, Object> row(StubServer s, JsonObject g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", StubServer.num(g, "id", 0));
        JsonObject union = find(s, "unions", "goods_id", StubServer.str(g, "id"));
        m.put("union_id", union != null && StubServer.num(union, "expire_time", 0) * 1000 > System.currentTimeMillis() ? StubServer.num(union, "id", 0) : 0);
        m.put("goods_name", StubServer.str(g, "goods_name"));
        m.put("goods_img", s.abs(g.getAsJsonArray("gallery").get(0).getAsString()));
        for (String k : new String[]{"price", "old_price", "sell_count"}) m.put(k, StubServer.str(g, k));
        for (String k : new String[]{"is_yushou", "is_full", "is_dis", "is_cash_coupon", "is_member", "is_coupon"}) m.put(k, StubServer.num(g, k, 0));
        return m;
    }

    /** On-shelf goods with every asked is_* flag, in the category cid (or its children), named like keyword; sorted and paged. */
    static Object getGoodsList(StubServer s, Request r) {
        String cid = r.param("cid", "");
        String keyword = r.param("keyword", "");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : s.table("goods")) {
            JsonObject g = e.getAsJsonObject();
            boolean ok = StubServer.num(g, "status", 1) == 1 && StubServer.str(g, "goods_name").contains(keyword);
            for (String f : FLAGS) ok &= !"1".equals(r.param(f)) || StubServer.num(g, f, 0) == 1;
            if (!cid.isEmpty()) {
                JsonObject c = find(s, "categories", "id", StubServer.str(g, "cid"));
                ok &= StubServer.str(g, "cid").equals(cid) || (c != null && StubServer.str(c, "pid").equals(cid));
            }
            if (ok) hits.add(g);
        }
        String field = r.param("order_field", "");
        if (!field.isEmpty()) {
            Comparator<JsonObject> order = Comparator.comparingDouble(g -> Double.parseDouble(StubServer.str(g, field)));
            hits.sort("desc".equals(r.param("order_sort")) ? order.reversed() : order);
        }
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(hits.size(), page * PAGE_SIZE); i++) data.add(row(s, hits.get(i)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("current_page", page);
        m.put("last_page", Math.max(1, (hits.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        m.put("total", hits.size());
        m.put("data", data);
        return StubServer.shop(200, "获取成功", m);
    }

    /** Top-level categories by sort, each with its children. */
    static Object getCategory(StubServer s) {
        List<JsonObject> top = new ArrayList<>();
        for (JsonElement e : s.table("categories")) {
            if (StubServer.num(e.getAsJsonObject(), "pid", 0) == 0) top.add(e.getAsJsonObject());
        }
        top.sort(Comparator.comparingLong(c -> StubServer.num(c, "sort", 0)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject c : top) {
            List<Map<String, Object>> child = new ArrayList<>();
            for (JsonElement e : s.table("categories")) {
                JsonObject k = e.getAsJsonObject();
                if (StubServer.str(k, "pid").equals(StubServer.str(c, "id"))) child.add(Map.of("id", StubServer.num(k, "id", 0), "name", StubServer.str(k, "name")));
            }
            out.add(Map.of("id", StubServer.num(c, "id", 0), "name", StubServer.str(c, "name"), "child", child));
        }
        return StubServer.shop(200, "获取成功", out);
    }

    /** The group buy with its goods; sign_num sums the members' quantities, and the group starts once it reaches num. */
    static Object unionInfo(StubServer s, JsonObject u, JsonObject user) {
        JsonObject g = find(s, "goods", "id", StubServer.str(u, "goods_id"));
        JsonObject shop = find(s, "shops", "id", StubServer.str(g, "shop_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> common = goodsInfo(s, g, user, false);
        m.put("id", StubServer.num(u, "id", 0));
        m.put("common_goods_info", common);
        m.put("goods_id", StubServer.num(g, "id", 0));
        m.put("goods_name", StubServer.str(g, "goods_name"));
        m.put("goods_pic", common.get("goods_img"));
        m.put("brand_name", StubServer.str(g, "brand_name"));
        m.put("freight", StubServer.str(g, "freight"));
        for (String k : new String[]{"price", "market_price", "presell_tip", "union_notice"}) m.put(k, StubServer.str(u, k));
        for (String k : new String[]{"min_sellnum", "num", "expire_time"}) m.put(k, StubServer.num(u, k, 0));
        long signed = 0;
        for (JsonElement e : u.getAsJsonArray("orders")) signed += StubServer.num(e.getAsJsonObject(), "num", 0);
        m.put("sign_num", signed);
        m.put("is_start", signed >= StubServer.num(u, "num", 0) ? 1 : 0);
        m.put("user_order_list", u.getAsJsonArray("orders"));
        m.put("is_collect", collected(s, "union_collections", "union_id", u, user) ? 1 : 0);
        m.put("shop_id", StubServer.num(shop, "id", 0));
        m.put("shop_name", StubServer.str(shop, "shop_name"));
        m.put("shop_username", StubServer.str(shop, "im_account"));
        return StubServer.shop(200, "获取成功", m);
    }

    /** Adds each chosen spec to the user's cart (same goods and spec merged), within the spec's stock. */
    static Object addShopCart(StubServer s, Request r) {
        JsonObject user = loggedIn(s, r);
        JsonObject g = goods(s, r.param("goods_id"));
        for (JsonElement e : JsonParser.parseString(r.param("spec", "[]")).getAsJsonArray()) {
            JsonObject pick = e.getAsJsonObject();
            JsonObject spec = null;
            for (JsonElement k : g.getAsJsonArray("specs")) {
                if (StubServer.str(k.getAsJsonObject(), "id").equals(StubServer.str(pick, "spec_id"))) spec = k.getAsJsonObject();
            }
            if (spec == null) throw new StubServer.ApiError(400, "规格不存在");
            JsonObject line = null;
            for (JsonElement c : s.table("carts")) {
                JsonObject o = c.getAsJsonObject();
                if (StubServer.str(o, "user_id").equals(StubServer.str(user, "id")) && StubServer.str(o, "goods_id").equals(StubServer.str(g, "id"))
                        && StubServer.str(o, "spec_id").equals(StubServer.str(spec, "id"))) line = o;
            }
            long num = StubServer.num(pick, "num", 0) + (line == null ? 0 : StubServer.num(line, "num", 0));
            if (StubServer.num(pick, "num", 0) < 1 || num > StubServer.num(spec, "stock", 0)) throw new StubServer.ApiError(400, "库存不足");
            if (line == null) {
                line = new JsonObject();
                line.add("user_id", user.get("id"));
                line.add("goods_id", g.get("id"));
                line.add("spec_id", spec.get("id"));
                s.table("carts").add(line);
            }
            line.addProperty("num", num);
        }
        return StubServer.shop(200, "添加成功", null);
    }

    /** The names of the shop's coupon, full-reduction and cash-coupon offers ("" for none). */
    static Object shopDiscount(StubServer s, Request r) {
        JsonObject shop = find(s, "shops", "id", r.param("shop_id"));
        if (shop == null) throw new StubServer.ApiError(500, "店铺不存在");
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : new String[]{"coupon_name", "full_discount_name", "cash_coupon_name"}) m.put(k, StubServer.str(shop, k));
        return StubServer.shop(200, "获取成功", m);
    }

    static Object getUserInfo(StubServer s, Request r) {
        JsonObject user = loggedIn(s, r);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "mobile", "user_nickname", "avatar", "shop_status", "shop_id"}) m.put(k, user.get(k));
        return StubServer.shop(200, "获取成功", m);
    }

    /** Shops whose name holds keyword. */
    static Object searchShop(StubServer s, Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : s.table("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (!StubServer.str(shop, "shop_name").contains(r.param("keyword", ""))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", StubServer.num(shop, "id", 0));
            m.put("shop_name", StubServer.str(shop, "shop_name"));
            m.put("pic", s.abs(StubServer.str(shop, "pic")));
            out.add(m);
        }
        return StubServer.shop(200, "获取成功", out);
    }
}
