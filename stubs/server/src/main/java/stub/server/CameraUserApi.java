/*
 * Part of the working replacement for the app's two backends (see StubServer): the camera backend's account, profile,
 * feedback, following, notice and about endpoints (StubServer.CAMERA + "front/..."), replying in the camera envelope.
 * Tables: cameraUsers (token = the current login), cameraCodes (verification codes by phone), cameraFollows (userId
 * follows followId), cameraNotices (per userId, isRead 0/1; a welcome one on registering), cameraFeedback, cameraSystem (one row: aboutUs, phone,
 * userProtocol). The SMS service is stood in for by printing the code (and returning it as data).
 * Uploads (user/uploadFile) are answered by CameraDeviceApi.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

final class CameraUserApi {
    private static final String F = StubServer.CAMERA + "front/";
    private static final long CODE_TTL = 5 * 60_000, CODE_GAP = 60_000;
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        s.route(F + "user/sendVerifyCode", r -> sendCode(s, r));
        s.route(F + "user/register", r -> register(s, r));
        s.route(F + "user/doLogin", r -> doLogin(s, r));
        s.route(F + "user/loginWithVerifyCode", r -> login(s, userByPhone(s, checkCode(s, r.param("phone"), r.param("verify")))));
        s.route(F + "user/forgetPassword", r -> forget(s, r));
        s.route(F + "user/getUser", r -> ok("获取成功", profile(s, CameraDeviceApi.user(s, r), false)));
        s.route(F + "user/replenishUserInfo", r -> replenish(s, r));
        s.route(F + "feedback/add", r -> feedback(s, r));
        s.route(F + "user/getFollowList", r -> followList(s, r));
        s.route(F + "user/getNoticeList", r -> noticeList(s, r));
        s.route(F + "user/getNoticeInfo", r -> noticeInfo(s, r));
        s.route(F + "user/noticeNum", r -> ok("获取成功", notices(s, CameraDeviceApi.user(s, r)).stream().filter(n -> StubServer.num(n, "isRead", 0) != 1).count()));
        s.route(F + "user/getAboutUs", r -> {
            JsonObject about = new JsonObject();
            about.addProperty("aboutUs", StubServer.str(system(s), "aboutUs"));
            about.addProperty("phone", StubServer.str(system(s), "phone"));
            return ok("获取成功", about);
        });
        s.route(F + "systemSetup/getUserProtocol", r -> ok("获取成功", StubServer.str(system(s), "userProtocol")));
        // the terms page the login screen opens (URL.RULE_URL)
        s.putFile("user_protocol.html", StubServer.str(system(s), "userProtocol").getBytes(StandardCharsets.UTF_8));
    }

    private static Object ok(String message, Object data) {
        return StubServer.camera(200, message, data, 0);
    }

    private static StubServer.ApiError refuse(String message) {
        return new StubServer.ApiError(400, message);
    }

    private static JsonObject system(StubServer s) {
        return s.table("cameraSystem").size() > 0 ? s.table("cameraSystem").get(0).getAsJsonObject() : new JsonObject();
    }

    private static String phone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw refuse("手机号格式不正确");
        return phone;
    }

    private static JsonObject find(StubServer s, String table, String key, String value) {
        for (JsonElement e : s.table(table)) if (StubServer.str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject userByPhone(StubServer s, String phone) {
        JsonObject user = find(s, "cameraUsers", "phone", phone);
        if (user == null) throw refuse("该手机号未注册");
        return user;
    }

    /** A new 6-digit code for the phone, refused within a minute of the last one. */
    static Object sendCode(StubServer s, Request r) {
        String phone = phone(r.param("phone"));
        JsonObject row = find(s, "cameraCodes", "phone", phone);
        long now = System.currentTimeMillis();
        if (row != null && now - StubServer.num(row, "time", 0) < CODE_GAP) throw refuse("验证码已发送，请稍后再试");
        if (row == null) s.table("cameraCodes").add(row = new JsonObject());
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        row.addProperty("phone", phone);
        row.addProperty("code", code);
        row.addProperty("time", now);
        System.out.println("短信验证码 " + phone + ": " + code);
        return ok("发送成功", code);
    }

    /** Checks and uses up the code last sent to the phone; returns the phone. */
    private static String checkCode(StubServer s, String phone, String code) {
        JsonObject row = find(s, "cameraCodes", "phone", phone(phone));
        if (row == null || code == null || !code.equals(StubServer.str(row, "code"))
                || System.currentTimeMillis() - StubServer.num(row, "time", 0) > CODE_TTL) throw refuse("验证码错误或已过期");
        row.addProperty("code", "");
        return phone;
    }

    private static String password(String password) {
        if (password == null || password.length() < 6) throw refuse("密码长度不能小于6位");
        return password;
    }

    static Object register(StubServer s, Request r) {
        String password = password(r.param("password"));
        String phone = phone(r.param("phone"));
        if (find(s, "cameraUsers", "phone", phone) != null) throw refuse("该手机号已注册");
        checkCode(s, phone, r.param("verify"));
        long id = 0;
        for (JsonElement e : s.table("cameraUsers")) id = Math.max(id, StubServer.num(e.getAsJsonObject(), "id", 0));
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id + 1));
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("nickName", "用户" + phone.substring(7));
        user.addProperty("userImg", "");
        user.addProperty("createTime", now());
        s.table("cameraUsers").add(user);
        long noticeId = 0;
        for (JsonElement e : s.table("cameraNotices")) noticeId = Math.max(noticeId, StubServer.num(e.getAsJsonObject(), "id", 0));
        JsonObject welcome = new JsonObject();
        welcome.addProperty("id", String.valueOf(noticeId + 1));
        welcome.addProperty("userId", StubServer.str(user, "id"));
        welcome.addProperty("title", "欢迎使用");
        welcome.addProperty("content", "注册成功，欢迎使用。");
        welcome.addProperty("createTime", now());
        welcome.addProperty("isRead", 0);
        s.table("cameraNotices").add(welcome);
        return ok("注册成功", null);
    }

    static Object doLogin(StubServer s, Request r) {
        JsonObject user = userByPhone(s, phone(r.param("phone")));
        if (!StubServer.str(user, "password").equals(r.param("password"))) throw refuse("密码错误");
        return login(s, user);
    }

    /** A new token for the user, which replaces any earlier one; the profile with it. */
    private static Object login(StubServer s, JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString());
        return ok("登录成功", profile(s, user, true));
    }

    private static JsonObject profile(StubServer s, JsonObject user, boolean withToken) {
        JsonObject p = new JsonObject();
        p.addProperty("id", StubServer.num(user, "id", 0));
        for (String k : new String[]{"nickName", "phone", "createTime", "dateOfBirth"}) p.addProperty(k, user.has(k) ? StubServer.str(user, k) : null);
        p.addProperty("gender", user.has("gender") ? StubServer.num(user, "gender", 0) : null);
        p.addProperty("userImg", s.abs(StubServer.str(user, "userImg")));
        if (withToken) p.addProperty("token", StubServer.str(user, "token"));
        return p;
    }

    /** Sets the password of the phone's user; its login ends. */
    static Object forget(StubServer s, Request r) {
        String password = password(r.param("password"));
        JsonObject user = userByPhone(s, phone(r.param("phone")));
        checkCode(s, StubServer.str(user, "phone"), r.param("verification"));
        user.addProperty("password", password);
        user.addProperty("token", "");
        return ok("密码重置成功", null);
    }

    /** Nickname and gender; avatar when one is given ("null" is none); birthday when given (else unchanged). */
    static Object replenish(StubServer s, Request r) {
        JsonObject user = CameraDeviceApi.user(s, r);
        String nickName = r.param("nickName", "").trim(), gender = r.param("gender", ""), image = r.param("image", ""), birthday = r.param("birthday", "");
        if (nickName.isEmpty()) throw refuse("请输入昵称");
        if (!gender.matches("[01]")) throw refuse("请选择性别");
        if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) throw refuse("生日格式不正确");
        user.addProperty("nickName", nickName);
        user.addProperty("gender", Integer.parseInt(gender));
        if (!image.isEmpty() && !image.equals("null")) user.addProperty("userImg", image);
        if (!birthday.isEmpty()) user.addProperty("dateOfBirth", birthday);
        return ok("保存成功", null);
    }

    static Object feedback(StubServer s, Request r) {
        JsonObject user = CameraDeviceApi.user(s, r);
        String content = r.param("content", "").trim();
        if (content.isEmpty()) throw refuse("内容不能为空");
        JsonObject row = new JsonObject();
        row.addProperty("userId", StubServer.str(user, "id"));
        row.addProperty("content", content);
        row.addProperty("images", r.param("images", ""));
        row.addProperty("createTime", now());
        s.table("cameraFeedback").add(row);
        return ok("提交成功", null);
    }

    /** The page (pageNum from 1, pageSize; all when no size) of rows, with the whole count as total. */
    private static Object page(Request r, List<JsonObject> rows) {
        int size = Integer.parseInt(r.param("pageSize", "0")), from = size * (Integer.parseInt(r.param("pageNum", "1")) - 1);
        List<JsonObject> page = size > 0 ? rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())) : rows;
        return StubServer.camera(200, "获取成功", page, rows.size());
    }

    /** The users the token's user follows, latest followed first; userId/concernedPeopleId and watchedNicknames filter. */
    static Object followList(StubServer s, Request r) {
        String me = StubServer.str(CameraDeviceApi.user(s, r), "id");
        String only = r.param("userId", r.param("concernedPeopleId")), name = r.param("watchedNicknames", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table("cameraFollows")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject u = find(s, "cameraUsers", "id", StubServer.str(f, "followId"));
            if (!StubServer.str(f, "userId").equals(me) || u == null || (only != null && !only.equals(StubServer.str(u, "id")))
                    || !StubServer.str(u, "nickName").contains(name)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("userId", StubServer.num(u, "id", 0));
            row.addProperty("nickName", StubServer.str(u, "nickName"));
            row.addProperty("image", s.abs(StubServer.str(u, "userImg")));
            rows.add(0, row);
        }
        return page(r, rows);
    }

    private static List<JsonObject> notices(StubServer s, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table("cameraNotices")) {
            if (StubServer.str(e.getAsJsonObject(), "userId").equals(StubServer.str(user, "id"))) rows.add(e.getAsJsonObject());
        }
        rows.sort((a, b) -> StubServer.str(b, "createTime").compareTo(StubServer.str(a, "createTime")));
        return rows;
    }

    private static JsonObject notice(JsonObject n) {
        JsonObject row = n.deepCopy();
        row.remove("userId");
        row.addProperty("isRead", StubServer.num(n, "isRead", 0));
        return row;
    }

    /** The user's notices, newest first; state 0/1 keeps the unread/read ones. */
    static Object noticeList(StubServer s, Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : notices(s, CameraDeviceApi.user(s, r))) {
            if (r.param("state") == null || r.param("state").equals(String.valueOf(StubServer.num(n, "isRead", 0)))) rows.add(notice(n));
        }
        return page(r, rows);
    }

    /** One of the user's notices, which is read from then on. */
    static Object noticeInfo(StubServer s, Request r) {
        for (JsonObject n : notices(s, CameraDeviceApi.user(s, r))) {
            if (StubServer.str(n, "id").equals(r.param("id"))) {
                n.addProperty("isRead", 1);
                return ok("获取成功", notice(n));
            }
        }
        throw refuse("消息不存在");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
