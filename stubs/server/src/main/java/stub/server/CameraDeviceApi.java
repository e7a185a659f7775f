/*
 * Part of the working replacement for the app's two backends (see StubServer): the camera backend's device,
 * RTMP, live-application and upload endpoints (StubServer.CAMERA + "front/..."), replying in the camera envelope.
 * The user is the one whose token the request carries in "front-token" (table cameraUsers); none or unknown: 401.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class CameraDeviceApi {
    private static final String F = StubServer.CAMERA + "front/";

    static void register(StubServer s) {
        s.route(F + "user/uploadFile", r -> upload(s, r));
        s.route(F + "deviceUseRecord/add", r -> addRecord(s, r));
        s.route(F + "deviceUseRecord/pullOut", r -> pullOut(s, r));
        s.route(F + "rtmpSetUp/getRTMPList", r -> rtmpList(s, r));
        s.route(F + "rtmpSetUp/add", r -> rtmpAdd(s, r));
        s.route(F + "rtmpSetUp/startUsing", r -> startUsing(s, r));
        s.route(F + "rtmpSetUp/setRtmpUrl", r -> setCurrent(s, r, "streamAddress", r.param("url")));
        s.route(F + "rtmpSetUp/setTitle", r -> setCurrent(s, r, "title", r.param("title")));
        s.route(F + "rtmpSetUp/setRtmpName", r -> setCurrent(s, r, "secret", r.param("name")));
        s.route(F + "live/getLiveTypeList", r -> StubServer.camera(200, "获取成功", s.table("liveTypes"), s.table("liveTypes").size()));
        s.route(F + "live/commitApply", r -> commitApply(s, r));
        s.route(F + "live/openLive", r -> openLive(s, r));
        s.route(F + "live/finishLive", r -> finishLive(s, r));
    }

    /** The token's user; ApiError 401 when the token is missing or unknown. */
    static JsonObject user(StubServer s, Request r) {
        String token = r.header("front-token");
        for (JsonElement e : s.table("cameraUsers")) {
            if (token != null && !token.isEmpty() && token.equals(StubServer.str(e.getAsJsonObject(), "token"))) return e.getAsJsonObject();
        }
        throw new StubServer.ApiError(401, "请先登录");
    }

    private static Object ok(String message, Object data) {
        return StubServer.camera(200, message, data, 0);
    }

    private static boolean mine(JsonObject row, JsonObject user) {
        return StubServer.str(row, "userId").equals(StubServer.str(user, "id"));
    }

    /** Multipart part "coverFile": an image stored under a new name; its URL is the data. */
    static Object upload(StubServer s, Request r) {
        user(s, r);
        String type = r.header("Content-Type");
        if (type == null || !type.contains("boundary=")) throw new StubServer.ApiError(400, "请选择文件");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.contains("name=\"coverFile\"")) continue;
            String head = part.substring(0, end).toLowerCase();
            if (!head.contains("content-type: image/")) throw new StubServer.ApiError(400, "只能上传图片");
            byte[] bytes = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (bytes.length > 50L * 1024 * 1024) throw new StubServer.ApiError(400, "文件大小超过50M");
            String name = part.substring(0, end).replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            return ok("上传成功", s.putFile(UUID.randomUUID() + name.substring(Math.max(0, name.lastIndexOf('.'))), bytes));
        }
        throw new StubServer.ApiError(400, "请选择文件");
    }

    /** Opens a use record and marks the user's device (by usbId) online. */
    static Object addRecord(StubServer s, Request r) {
        JsonObject user = user(s, r);
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", StubServer.str(user, "id"));
        rec.addProperty("deviceId", r.param("deviceId", ""));
        rec.addProperty("usbId", r.param("usbId", ""));
        rec.addProperty("location", r.param("location", ""));
        rec.addProperty("startTime", System.currentTimeMillis());
        s.table("deviceRecords").add(rec);
        JsonObject device = null;
        for (JsonElement e : s.table("devices")) {
            if (mine(e.getAsJsonObject(), user) && StubServer.str(e.getAsJsonObject(), "usbId").equals(r.param("usbId", ""))) device = e.getAsJsonObject();
        }
        if (device == null) {
            device = new JsonObject();
            device.addProperty("id", String.valueOf(s.table("devices").size() + 1));
            device.addProperty("userId", StubServer.str(user, "id"));
            device.addProperty("usbId", r.param("usbId", ""));
            s.table("devices").add(device);
        }
        device.addProperty("usbVersion", r.param("usbVersion", ""));
        device.addProperty("location", r.param("location", ""));
        device.addProperty("status", "在线");
        return ok("添加成功", null);
    }

    /** Closes the user's open record (of deviceId when given, else the latest) and sets its device offline. */
    static Object pullOut(StubServer s, Request r) {
        JsonObject user = user(s, r);
        String deviceId = r.param("deviceId");
        for (int i = s.table("deviceRecords").size() - 1; i >= 0; i--) {
            JsonObject rec = s.table("deviceRecords").get(i).getAsJsonObject();
            if (!mine(rec, user) || rec.has("endTime") || (deviceId != null && !deviceId.equals(StubServer.str(rec, "deviceId")))) continue;
            rec.addProperty("endTime", System.currentTimeMillis());
            for (JsonElement e : s.table("devices")) {
                if (mine(e.getAsJsonObject(), user) && StubServer.str(e.getAsJsonObject(), "usbId").equals(StubServer.str(rec, "usbId"))) e.getAsJsonObject().addProperty("status", "离线");
            }
            break;
        }
        return ok("操作成功", null);
    }

    private static List<JsonObject> rtmps(StubServer s, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("rtmps")) if (mine(e.getAsJsonObject(), user)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The user's RTMP targets, filtered by the optional id/title/state/rtmpUrl/rtmpName, paged when asked. */
    static Object rtmpList(StubServer s, Request r) {
        List<JsonObject> hits = new ArrayList<>();
        String[][] filters = {{"id", "id"}, {"title", "title"}, {"state", "status"}, {"rtmpUrl", "streamAddress"}, {"rtmpName", "secret"}};
        for (JsonObject row : rtmps(s, user(s, r))) {
            boolean keep = true;
            for (String[] f : filters) keep &= r.param(f[0]) == null || r.param(f[0]).equals(StubServer.str(row, f[1]));
            if (keep) hits.add(row);
        }
        int size = Integer.parseInt(r.param("pageSize", "0")), from = size * (Integer.parseInt(r.param("pageNum", "1")) - 1);
        List<JsonObject> page = size > 0 ? hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size())) : hits;
        return StubServer.camera(200, "获取成功", page, hits.size());
    }

    static Object rtmpAdd(StubServer s, Request r) {
        JsonObject user = user(s, r);
        String address = r.param("address", "").trim(), secret = r.param("secret", "").trim();
        if (!address.startsWith("rtmp://")) throw new StubServer.ApiError(400, "RTMP地址应以rtmp://开头");
        if (secret.isEmpty()) throw new StubServer.ApiError(400, "请输入推流码");
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(s.table("rtmps").size() + 1));
        row.addProperty("userId", StubServer.str(user, "id"));
        row.addProperty("title", r.param("title", ""));
        row.addProperty("streamAddress", address);
        row.addProperty("secret", secret);
        row.addProperty("status", "0");
        s.table("rtmps").add(row);
        return ok("添加成功", null);
    }

    /** The entry becomes the one in use ("1"); the user's others "0". */
    static Object startUsing(StubServer s, Request r) {
        List<JsonObject> rows = rtmps(s, user(s, r));
        JsonObject hit = null;
        for (JsonObject row : rows) if (StubServer.str(row, "id").equals(r.param("rtmpId"))) hit = row;
        if (hit == null) throw new StubServer.ApiError(400, "直播流不存在");
        for (JsonObject row : rows) row.addProperty("status", row == hit ? "1" : "0");
        return ok("启用成功", null);
    }

    /** Sets one field of the user's in-use entry, created (in use) when there is none. */
    static Object setCurrent(StubServer s, Request r, String field, String value) {
        JsonObject user = user(s, r);
        if (value == null || value.trim().isEmpty()) throw new StubServer.ApiError(400, "内容不能为空");
        JsonObject hit = null;
        for (JsonObject row : rtmps(s, user)) if ("1".equals(StubServer.str(row, "status"))) hit = row;
        if (hit == null) {
            hit = new JsonObject();
            hit.addProperty("id", String.valueOf(s.table("rtmps").size() + 1));
            hit.addProperty("userId", StubServer.str(user, "id"));
            hit.addProperty("status", "1");
            s.table("rtmps").add(hit);
        }
        hit.addProperty(field, value.trim());
        return ok("设置成功", null);
    }

    /** Checks the form, refuses a second pending application, stores it pending. */
    static Object commitApply(StubServer s, Request r) {
        JsonObject user = user(s, r);
        for (String k : new String[]{"gender", "idCard", "idCardBack", "idCardFront", "name", "phone", "picture"}) {
            if (r.param(k, "").trim().isEmpty()) throw new StubServer.ApiError(400, "请填写完整的申请信息");
        }
        if (!r.param("idCard").matches("\\d{17}[\\dXx]")) throw new StubServer.ApiError(400, "身份证号格式不正确");
        if (!r.param("phone").matches("1\\d{10}")) throw new StubServer.ApiError(400, "手机号格式不正确");
        for (JsonElement e : s.table("liveApplies")) {
            if (mine(e.getAsJsonObject(), user) && "0".equals(StubServer.str(e.getAsJsonObject(), "state"))) throw new StubServer.ApiError(400, "申请正在审核中");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", StubServer.str(user, "id"));
        for (String k : new String[]{"gender", "idCard", "idCardBack", "idCardFront", "name", "phone", "picture"}) row.addProperty(k, r.param(k));
        row.addProperty("state", "0");
        s.table("liveApplies").add(row);
        return ok("提交成功", null);
    }

    /**
     * Opens a live of the user in categoryId, online (liveStatus 0), so it is listed by getLiveList; its liveUrl,
     * what the viewers play, is the user's RTMP address in use (streamAddress/secret).
     */
    static Object openLive(StubServer s, Request r) {
        JsonObject user = user(s, r);
        String type = r.param("categoryId", "");
        boolean known = false;
        for (JsonElement e : s.table("liveTypes")) known |= type.equals(StubServer.str(e.getAsJsonObject(), "typeId"));
        if (!known) throw new StubServer.ApiError(400, "直播分类不存在");
        JsonObject rtmp = null;
        for (JsonObject row : rtmps(s, user)) if ("1".equals(StubServer.str(row, "status"))) rtmp = row;
        if (rtmp == null || StubServer.str(rtmp, "streamAddress").isEmpty()) throw new StubServer.ApiError(400, "请先设置直播推流地址");
        String secret = StubServer.str(rtmp, "secret");
        long id = 0;
        for (JsonElement e : s.table("lives")) id = Math.max(id, StubServer.num(e.getAsJsonObject(), "liveId", 0));
        JsonObject live = new JsonObject();
        live.addProperty("liveId", String.valueOf(id + 1));
        live.addProperty("userId", StubServer.str(user, "id"));
        live.addProperty("typeId", type);
        live.addProperty("nickName", StubServer.str(user, "nickName"));
        live.addProperty("headPic", StubServer.str(user, "userImg"));
        live.addProperty("liveUrl", secret.isEmpty() ? StubServer.str(rtmp, "streamAddress") : StubServer.str(rtmp, "streamAddress").replaceAll("/+$", "") + "/" + secret);
        live.addProperty("likes", "0");
        live.addProperty("liveStatus", 0);
        live.addProperty("startTime", System.currentTimeMillis());
        s.table("lives").add(live);
        return ok("开播成功", live);
    }

    /** Ends the user's live liveId (query or form); a missing liveId, or one that is not the user's, is refused. */
    static Object finishLive(StubServer s, Request r) {
        JsonObject user = user(s, r);
        String liveId = r.param("liveId", "");
        if (liveId.isEmpty()) throw new StubServer.ApiError(400, "缺少直播ID");
        for (JsonElement e : s.table("lives")) {
            JsonObject live = e.getAsJsonObject();
            if (!mine(live, user) || !liveId.equals(StubServer.str(live, "liveId"))) continue;
            live.addProperty("liveStatus", 1);
            live.addProperty("endTime", System.currentTimeMillis());
            if (r.param("onlyId") != null) live.addProperty("onlyId", r.param("onlyId"));
            return ok("直播已结束", null);
        }
        throw new StubServer.ApiError(400, "直播不存在");
    }
}
