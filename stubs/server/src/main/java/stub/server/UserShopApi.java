/*
 * Part of the working replacement for the app's two backends (see StubServer): the shop's user endpoints (login,
 * SMS code, register, user info), the mine tab's counters, topics, and the store's consultations (list, delete).
 * A token names a user by the "token" stored with it at login; unknown tokens get code 300 (log in again).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

final class UserShopApi {
    static final int PAGE_SIZE = 10;
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        s.route("/api/user/login", r -> login(s, r));
        s.route("/api/user/getVerifyInfo", r -> verifyCode(s, r));
        s.route("/api/user/register", r -> registerUser(s, r));
        s.route("/api/user/getUserInfo", r -> StubServer.shop(200, "获取成功", userInfo(s, user(s, r))));
        s.route("/api/message/getNewMessageNum", r -> unread(s, r));
        s.route("/api/order/getOrderStatistical", r -> orderStatistical(s, r));
        s.route("/api/topic/getCollcetList", r -> collected(s, r));
        s.route("/api/shop/ziXunist", r -> consultations(s, r));
        s.route("/api/topic/getTopicInfo", r -> topicInfo(s, r));
        s.route("/api/shop/delZxun", r -> delete(s, "consultations", r, "shop_id", "shop_id"));
    }

    static long num(JsonObject o, String key) {
        return StubServer.num(o, key, 0);
    }

    static JsonObject find(StubServer s, String table, Predicate<JsonObject> test) {
        for (JsonElement e : s.table(table)) if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    /** The user of the request's token; code 300 when there is none. */
    static JsonObject user(StubServer s, Request r) {
        String token = r.param("token", "");
        JsonObject u = token.isEmpty() ? null : find(s, "users", o -> token.equals(StubServer.str(o, "token")));
        if (u == null) throw new StubServer.ApiError(300, "登录已失效，请重新登录");
        return u;
    }

    static Object login(StubServer s, Request r) {
        String mobile = r.param("mobile", "");
        JsonObject u = find(s, "users", o -> mobile.equals(StubServer.str(o, "mobile")));
        if (u == null || !StubServer.str(u, "password").equals(r.param("password", ""))) {
            throw new StubServer.ApiError(400, "手机号或密码错误");
        }
        u.addProperty("token", UUID.randomUUID().toString());
        return StubServer.shop(200, "登录成功", Map.of("token", StubServer.str(u, "token")));
    }

    /** Issues a 6-digit code for (mobile, type); there is no SMS gateway, so the code is in the reply. */
    static Object verifyCode(StubServer s, Request r) {
        String mobile = r.param("mobile", ""), type = r.param("type", "");
        if (mobile.length() < 11) throw new StubServer.ApiError(400, "请输入正确的手机号码");
        if ("register".equals(type) && find(s, "users", o -> mobile.equals(StubServer.str(o, "mobile"))) != null) {
            throw new StubServer.ApiError(400, "该手机号已注册");
        }
        JsonObject sms = find(s, "sms_codes", o -> mobile.equals(StubServer.str(o, "mobile")) && type.equals(StubServer.str(o, "type")));
        if (sms == null) {
            sms = new JsonObject();
            sms.addProperty("mobile", mobile);
            sms.addProperty("type", type);
            s.table("sms_codes").add(sms);
        }
        sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        return StubServer.shop(200, "验证码已发送", Map.of("code", StubServer.str(sms, "code")));
    }

    static Object registerUser(StubServer s, Request r) {
        String mobile = r.param("mobile", ""), code = r.param("code", "");
        if (find(s, "users", o -> mobile.equals(StubServer.str(o, "mobile"))) != null) {
            throw new StubServer.ApiError(400, "该手机号已注册");
        }
        JsonObject sms = find(s, "sms_codes", o -> mobile.equals(StubServer.str(o, "mobile"))
                && "register".equals(StubServer.str(o, "type")));
        if (sms == null || code.isEmpty() || !code.equals(StubServer.str(sms, "code"))) {
            throw new StubServer.ApiError(400, "验证码错误");
        }
        if (r.param("password", "").isEmpty()) throw new StubServer.ApiError(400, "密码不能为空");
        s.table("sms_codes").remove(sms);
        long id = 0;
        for (JsonElement e : s.table("users")) id = Math.max(id, num(e.getAsJsonObject(), "id"));
        JsonObject u = new JsonObject();
        u.addProperty("id", id + 1);
        u.addProperty("mobile", mobile);
        u.addProperty("password", r.param("password"));
        u.addProperty("user_nickname", "");
        u.addProperty("avatar", "");
        u.addProperty("shop_status", -2);
        u.addProperty("shop_id", 0);
        u.addProperty("balance", "0.00");
        s.table("users").add(u);
        return StubServer.shop(200, "注册成功", null);
    }

    static Map<String, Object> userInfo(StubServer s, JsonObject u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("avatar", s.abs(StubServer.str(u, "avatar")));
        m.put("user_nickname", StubServer.str(u, "user_nickname"));
        m.put("mobile", StubServer.str(u, "mobile"));
        m.put("shop_status", num(u, "shop_status"));
        m.put("shop_id", num(u, "shop_id"));
        m.put("balance", StubServer.str(u, "balance"));
        return m;
    }

    static Object unread(StubServer s, Request r) {
        long id = num(user(s, r), "id");
        int count = 0;
        for (JsonElement e : s.table("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (num(m, "user_id") == id && num(m, "is_read") == 0) count++;
        }
        return StubServer.shop(200, "获取成功", Map.of("num", count));
    }

    /** The user's orders as a buyer, counted per status key (g0..g4, u0, u1). */
    static Object orderStatistical(StubServer s, Request r) {
        long id = num(user(s, r), "id");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement e : s.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "user_id") == id) counts.merge(StubServer.str(o, "status"), 1, Integer::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        counts.forEach((status, n) -> out.add(Map.of("status", status, "num", n)));
        return StubServer.shop(200, "获取成功", out);
    }

    static boolean has(JsonObject topic, String list, long userId) {
        for (JsonElement e : topic.has(list) ? topic.getAsJsonArray(list) : new JsonArray()) {
            if (e.getAsLong() == userId) return true;
        }
        return false;
    }

    static int size(JsonObject topic, String list) {
        return topic.has(list) ? topic.getAsJsonArray(list).size() : 0;
    }

    static List<String> pics(StubServer s, JsonObject topic) {
        List<String> out = new ArrayList<>();
        if (topic.has("pics")) for (JsonElement e : topic.getAsJsonArray("pics")) out.add(s.abs(e.getAsString()));
        return out;
    }

    static String nickname(StubServer s, long userId) {
        JsonObject u = find(s, "users", o -> num(o, "id") == userId);
        return u == null ? "" : StubServer.str(u, "user_nickname");
    }

    /** One page (newest first) of the rows of table that pass the test, each drawn by row; current_page as given. */
    static Map<String, Object> page(StubServer s, Request r, String table, Predicate<JsonObject> test,
                                    Function<JsonObject, Map<String, Object>> row, boolean pageAsString) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : s.table(table)) if (test.test(e.getAsJsonObject())) hits.add(e.getAsJsonObject());
        hits.sort(Comparator.comparingLong((JsonObject t) -> num(t, "add_time")).reversed());
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(hits.size(), page * PAGE_SIZE); i++) data.add(row.apply(hits.get(i)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", data);
        m.put("current_page", pageAsString ? String.valueOf(page) : page);
        m.put("last_page", Math.max(1, (hits.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return m;
    }

    static Map<String, Object> topicRow(StubServer s, JsonObject t, long userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", num(t, "id"));
        m.put("user_nickname", nickname(s, num(t, "user_id")));
        m.put("add_time", num(t, "add_time"));
        m.put("title", StubServer.str(t, "title"));
        m.put("content", StubServer.str(t, "content"));
        m.put("view_num", num(t, "view_num"));
        m.put("reply_num", size(t, "replies"));
        m.put("praise_num", size(t, "praisers"));
        m.put("is_praise", has(t, "praisers", userId) ? 1 : 0);
        return m;
    }

    static Object collected(StubServer s, Request r) {
        long id = num(user(s, r), "id");
        return StubServer.shop(200, "获取成功", page(s, r, "topics", t -> has(t, "collectors", id), t -> {
            Map<String, Object> m = topicRow(s, t, id);
            JsonObject author = find(s, "users", o -> num(o, "id") == num(t, "user_id"));
            m.put("user_avatar", author == null ? "" : s.abs(StubServer.str(author, "avatar")));
            m.put("pics", String.join(",", pics(s, t)));
            return m;
        }, true));
    }

    /** The consultations asked of the shop shop_id, for a logged-in user. */
    static Object consultations(StubServer s, Request r) {
        long id = num(user(s, r), "id");
        String shop = r.param("shop_id", "");
        return StubServer.shop(200, "获取成功", page(s, r, "consultations", t -> shop.equals(StubServer.str(t, "shop_id")), t -> {
            Map<String, Object> m = topicRow(s, t, id);
            m.put("category_name", StubServer.str(t, "category_name"));
            m.put("status_text", num(t, "status") == 1 ? "已通过" : "审核中");
            m.put("img_url", pics(s, t));
            m.put("video_url", s.abs(StubServer.str(t, "video_url")));
            m.put("video_thumbnail", s.abs(StubServer.str(t, "video_thumbnail")));
            return m;
        }, false));
    }

    static Object topicInfo(StubServer s, Request r) {
        String id = r.param("topic_id", "");
        JsonObject t = find(s, "topics", o -> id.equals(StubServer.str(o, "id")));
        if (t == null) throw new StubServer.ApiError(400, "话题不存在");
        List<Map<String, Object>> replies = new ArrayList<>();
        for (JsonElement e : t.has("replies") ? t.getAsJsonArray("replies") : new JsonArray()) {
            JsonObject reply = e.getAsJsonObject();
            JsonObject u = find(s, "users", o -> num(o, "id") == num(reply, "user_id"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avatar", u == null ? "" : s.abs(StubServer.str(u, "avatar")));
            m.put("user_nickname", u == null ? "" : StubServer.str(u, "user_nickname"));
            m.put("add_time", num(reply, "add_time"));
            m.put("content", StubServer.str(reply, "content"));
            replies.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", num(t, "id"));
        m.put("title", StubServer.str(t, "title"));
        m.put("content", StubServer.str(t, "content"));
        m.put("user_nickname", nickname(s, num(t, "user_id")));
        m.put("pics", pics(s, t));
        m.put("reply_list", replies);
        return StubServer.shop(200, "获取成功", m);
    }

    /** Deletes the row of the table with the request's id whose owner column equals the token user's key. */
    static Object delete(StubServer s, String table, Request r, String owner, String key) {
        long ownerId = num(user(s, r), key);
        String id = r.param("id", "");
        JsonObject row = find(s, table, o -> id.equals(StubServer.str(o, "id")) && num(o, owner) == ownerId);
        if (row == null) throw new StubServer.ApiError(400, "删除失败：记录不存在");
        s.table(table).remove(row);
        return StubServer.shop(200, "删除成功", null);
    }
}
