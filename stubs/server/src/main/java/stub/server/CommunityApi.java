/*
 * Part of the working replacement for the app's two backends (see StubServer): the camera backend's community
 * endpoints (posts, categories, likes, follows, shares, comments, publishing, live lists), replying in the camera
 * envelope. State: tables dynamics, dynamicCategories, dynamicLikes, cameraFollows, dynamicShares, dynamicComments,
 * liveComments, lives; people are cameraUsers. Counts are computed from the
 * stored rows; the viewer is the "front-token" user (CameraDeviceApi.user), where a list needs no login, none.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CommunityApi {
    private static final String F = StubServer.CAMERA + "front/";

    static void register(StubServer s) {
        s.route(F + "dynamicCategory/getCategory", r -> list(s.table("dynamicCategories"), s.table("dynamicCategories").size()));
        s.route(F + "dynamic/list", r -> dynamics(s, r));
        s.route(F + "dynamic/findById", r -> ok("获取成功", json(s, dynamic(s, r.param("dynamicId")), viewer(s, r))));
        s.route(F + "dynamic/addRecord", r -> addRecord(s, r));
        s.route(F + "dynamic/doLikes", r -> doLikes(s, r));
        s.route(F + "dynamic/publishDynamic", r -> publish(s, r));
        s.route(F + "user/doFollow", r -> doFollow(s, r));
        s.route(F + "user/share", r -> share(s, r));
        s.route(F + "dynamicComment/comment", r -> comment(s, r));
        s.route(F + "dynamicComment/listPage", r -> comments(s, r));
        s.route(F + "dynamicComment/getChildReview", r -> ok("获取成功", thread(s, comment(s, r.param("commentId")), r)));
        s.route(F + "live/getLiveList", r -> lives(s, r));
        s.route(F + "live/getLiveComment", r -> liveComments(s, r));
    }

    private static Object ok(String message, Object data) {
        return StubServer.camera(200, message, data, 0);
    }

    private static Object list(Object page, int total) {
        return StubServer.camera(200, "获取成功", page, total);
    }

    private static String str(JsonObject o, String key) {
        return StubServer.str(o, key);
    }

    private static int num(JsonObject o, String key) {
        return (int) StubServer.num(o, key, 0);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The token's user, or null when there is no valid token. */
    private static JsonObject viewer(StubServer s, Request r) {
        try {
            return CameraDeviceApi.user(s, r);
        } catch (StubServer.ApiError e) {
            return null;
        }
    }

    /** A person by id, from cameraUsers; null when unknown. */
    private static JsonObject person(StubServer s, String id) {
        for (JsonElement e : s.table("cameraUsers")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static String name(JsonObject p) {
        return p == null ? "" : str(p, "nickName").isEmpty() ? str(p, "phone") : str(p, "nickName");
    }

    private static List<JsonObject> rows(StubServer s, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject find(StubServer s, String table, String key, String value) {
        for (JsonObject o : rows(s, table)) if (str(o, key).equals(value)) return o;
        return null;
    }

    private static boolean has(StubServer s, String table, String k1, String v1, String k2, String v2) {
        return find2(s, table, k1, v1, k2, v2) != null;
    }

    private static JsonObject find2(StubServer s, String table, String k1, String v1, String k2, String v2) {
        for (JsonObject o : rows(s, table)) if (str(o, k1).equals(v1) && str(o, k2).equals(v2)) return o;
        return null;
    }

    private static int count(StubServer s, String table, String key, String value) {
        int n = 0;
        for (JsonObject o : rows(s, table)) if (str(o, key).equals(value)) n++;
        return n;
    }

    private static <T> List<T> page(List<T> all, Request r, int defSize) {
        int size = Integer.parseInt(r.param("pageSize", String.valueOf(defSize))), from = size * (Integer.parseInt(r.param("pageNum", "1")) - 1);
        return all.subList(Math.min(Math.max(0, from), all.size()), Math.min(Math.max(0, from + size), all.size()));
    }

    private static String absList(StubServer s, String paths) {
        List<String> out = new ArrayList<>();
        for (String p : paths.split(",")) if (!p.isEmpty()) out.add(s.abs(p));
        return String.join(",", out);
    }

    /** The stored post of a (numeric) id; ApiError 400 otherwise. */
    private static JsonObject dynamic(StubServer s, String id) {
        JsonObject d = id == null || !id.matches("\\d+") ? null : find(s, "dynamics", "id", id);
        if (d == null) throw new StubServer.ApiError(400, "动态不存在");
        return d;
    }

    /** A post as the viewer sees it: author fields, counts, own like and follow state (null for own posts or no viewer). */
    private static JsonObject json(StubServer s, JsonObject d, JsonObject viewer) {
        JsonObject o = d.deepCopy();
        String id = str(d, "id"), author = str(d, "userId");
        JsonObject p = person(s, author);
        o.addProperty("userId", Integer.parseInt(author));
        o.addProperty("nickName", name(p));
        o.addProperty("userPic", p == null ? "" : s.abs(str(p, "userImg")));
        o.addProperty("signature", p == null ? "" : str(p, "signature"));
        o.addProperty("isVip", p == null ? 0 : num(p, "isVip"));
        o.addProperty("title", str(d, "content").split("\n")[0]);
        o.addProperty("likes", count(s, "dynamicLikes", "dynamicId", id));
        o.addProperty("comments", count(s, "dynamicComments", "dynamicId", id));
        o.addProperty("state", 1);
        String me = viewer == null ? null : str(viewer, "id");
        o.addProperty("isLike", me != null && has(s, "dynamicLikes", "userId", me, "dynamicId", id) ? 1 : 0);
        if (me == null || me.equals(author)) o.add("isFollow", JsonNull.INSTANCE);
        else o.addProperty("isFollow", has(s, "cameraFollows", "userId", me, "followId", author) ? 1 : 0);
        o.addProperty("pictureOrVideo", absList(s, str(d, "pictureOrVideo")));
        JsonArray images = new JsonArray();
        if ("1".equals(str(d, "contentType"))) {
            for (String url : absList(s, str(d, "pictureOrVideo")).split(",")) {
                JsonObject t = new JsonObject();
                t.addProperty("origin", url);
                t.addProperty("thumbnail", url);
                images.add(t);
            }
        }
        o.add("imageResult", images);
        return o;
    }

    /** Newest first; by category, followed authors (isFollow=1), own and shared posts (isShare=1), one author (followId). */
    static Object dynamics(StubServer s, Request r) {
        JsonObject viewer = viewer(s, r);
        boolean follow = "1".equals(r.param("isFollow")), shares = "1".equals(r.param("isShare"));
        if ((follow || shares) && viewer == null) viewer = CameraDeviceApi.user(s, r);
        String me = viewer == null ? null : str(viewer, "id");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject d : rows(s, "dynamics")) {
            String id = str(d, "id"), author = str(d, "userId");
            if (r.param("type") != null && !r.param("type").equals(str(d, "type"))) continue;
            if (r.param("followId") != null && !r.param("followId").equals(author)) continue;
            if (follow && !has(s, "cameraFollows", "userId", me, "followId", author)) continue;
            if (shares && !author.equals(me) && !has(s, "dynamicShares", "userId", me, "dynamicId", id)) continue;
            hits.add(d);
        }
        hits.sort(Comparator.comparingInt((JsonObject d) -> num(d, "id")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : page(hits, r, 10)) out.add(json(s, d, viewer));
        return list(out, hits.size());
    }

    /** Counts one view; the new view count is the data. */
    static Object addRecord(StubServer s, Request r) {
        JsonObject d = dynamic(s, r.param("dynamicId"));
        d.addProperty("views", num(d, "views") + 1);
        return ok("操作成功", num(d, "views"));
    }

    /** Toggles the viewer's like; data 1 = now liked, 0 = not. */
    static Object doLikes(StubServer s, Request r) {
        String me = str(CameraDeviceApi.user(s, r), "id"), id = str(dynamic(s, r.param("dynamicId")), "id");
        JsonObject like = find2(s, "dynamicLikes", "userId", me, "dynamicId", id);
        if (like != null) {
            s.table("dynamicLikes").remove(like);
            return ok("取消点赞", 0);
        }
        like = new JsonObject();
        like.addProperty("userId", me);
        like.addProperty("dynamicId", Integer.parseInt(id));
        s.table("dynamicLikes").add(like);
        return ok("点赞成功", 1);
    }

    /** Toggles following userId; data "1" = now following, "0" = not. */
    static Object doFollow(StubServer s, Request r) {
        String me = str(CameraDeviceApi.user(s, r), "id"), other = r.param("userId", "");
        if (!other.matches("\\d+") || person(s, other) == null) throw new StubServer.ApiError(400, "用户不存在");
        if (other.equals(me)) throw new StubServer.ApiError(400, "不能关注自己");
        JsonObject f = find2(s, "cameraFollows", "userId", me, "followId", other);
        if (f != null) {
            s.table("cameraFollows").remove(f);
            return ok("取消关注", "0");
        }
        f = new JsonObject();
        f.addProperty("userId", me);
        f.addProperty("followId", other);
        f.addProperty("createTime", now());
        s.table("cameraFollows").add(f);
        return ok("关注成功", "1");
    }

    /** Records a share of an existing post by the viewer (these feed the 我的分享 list). */
    static Object share(StubServer s, Request r) {
        String me = str(CameraDeviceApi.user(s, r), "id"), id = str(dynamic(s, r.param("dynamicId")), "id");
        JsonObject row = new JsonObject();
        row.addProperty("userId", me);
        row.addProperty("dynamicId", Integer.parseInt(id));
        row.addProperty("createTime", now());
        s.table("dynamicShares").add(row);
        return ok("分享成功", null);
    }

    private static JsonObject comment(StubServer s, String id) {
        JsonObject c = id == null ? null : find(s, "dynamicComments", "commentId", id);
        if (c == null) throw new StubServer.ApiError(400, "评论不存在");
        return c;
    }

    /**
     * beCommentId 0 or absent: a comment on dynamicId. Otherwise a reply to that comment, in its root's thread and on
     * the root's post (the posted dynamicId is not used then).
     */
    static Object comment(StubServer s, Request r) {
        JsonObject user = CameraDeviceApi.user(s, r);
        String text = r.param("comment", ""), be = r.param("beCommentId", "0");
        if (text.trim().isEmpty()) throw new StubServer.ApiError(400, "评论内容不能为空");
        JsonObject c = new JsonObject();
        int id = 0;
        for (JsonObject o : rows(s, "dynamicComments")) id = Math.max(id, num(o, "commentId"));
        c.addProperty("commentId", id + 1);
        c.addProperty("commentUser", str(user, "id"));
        c.addProperty("content", text);
        c.addProperty("commentTime", now());
        if (!"0".equals(be)) {
            JsonObject target = comment(s, be);
            JsonObject root = num(target, "rootId") == 0 ? target : comment(s, str(target, "rootId"));
            c.addProperty("dynamicId", num(root, "dynamicId"));
            c.addProperty("rootId", num(root, "commentId"));
            c.addProperty("replyCommentId", num(target, "commentId"));
            c.addProperty("beCommentUser", str(target, "commentUser"));
        } else {
            c.addProperty("dynamicId", Integer.parseInt(str(dynamic(s, r.param("dynamicId")), "id")));
            c.addProperty("rootId", 0);
        }
        s.table("dynamicComments").add(c);
        return ok("评论成功", null);
    }

    private static JsonObject commentJson(StubServer s, JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject p = person(s, str(c, "commentUser"));
        o.addProperty("commentUserName", name(p));
        o.addProperty("commentUserPic", p == null ? "" : s.abs(str(p, "userImg")));
        if (!str(c, "beCommentUser").isEmpty()) o.addProperty("beCommentUserName", name(person(s, str(c, "beCommentUser"))));
        o.addProperty("commentNum", count(s, "dynamicComments", "rootId", str(c, "commentId")));
        return o;
    }

    /** The replies of a root comment, oldest first. */
    private static List<JsonObject> replies(StubServer s, JsonObject root) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(s, "dynamicComments")) if (str(o, "rootId").equals(str(root, "commentId"))) out.add(commentJson(s, o));
        return out;
    }

    /** A root comment with one page of its replies as children. */
    private static JsonObject thread(StubServer s, JsonObject root, Request r) {
        JsonObject o = commentJson(s, root);
        o.add("children", StubServer.GSON.toJsonTree(page(replies(s, root), r, 10)));
        return o;
    }

    /** The post's top-level comments, pinned first, then newest; each with all its replies. */
    static Object comments(StubServer s, Request r) {
        String id = str(dynamic(s, r.param("dynamicId")), "id");
        List<JsonObject> roots = new ArrayList<>();
        for (JsonObject o : rows(s, "dynamicComments")) if (str(o, "dynamicId").equals(id) && num(o, "rootId") == 0) roots.add(o);
        roots.sort(Comparator.comparingInt((JsonObject o) -> num(o, "isRoofPlacement")).thenComparingInt(o -> num(o, "commentId")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject root : page(roots, r, 10)) {
            JsonObject o = commentJson(s, root);
            o.add("children", StubServer.GSON.toJsonTree(replies(s, root)));
            out.add(o);
        }
        return list(out, roots.size());
    }

    static final class Part {
        String name, filename, type;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static String group(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    /** The parts of a multipart/form-data body. */
    static List<Part> multipart(Request r) {
        String type = r.header("Content-Type");
        if (type == null || !type.contains("boundary=")) throw new StubServer.ApiError(400, "请求格式错误");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        for (String chunk : body.split("--" + Pattern.quote(type.substring(type.indexOf("boundary=") + 9).replace("\"", "")))) {
            int end = chunk.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = chunk.substring(0, end);
            Part p = new Part();
            p.name = group(head, "[; ]name=\"([^\"]*)\"");
            p.filename = group(head, "filename=\"([^\"]*)\"");
            p.type = group(head.toLowerCase(), "content-type: *([^\r\n;]*)");
            p.data = chunk.substring(end + 4, Math.max(end + 4, chunk.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            parts.add(p);
        }
        return parts;
    }

    /** Stores the viewer's post: text, category, optional position, and the "files" parts (pictures or a video). */
    static Object publish(StubServer s, Request r) {
        JsonObject user = CameraDeviceApi.user(s, r);
        String content = "", category = "", position = "", fileType = "";
        List<String> files = new ArrayList<>();
        for (Part p : multipart(r)) {
            if ("content".equals(p.name)) content = p.text().trim();
            else if ("dynamicType".equals(p.name)) category = p.text();
            else if ("position".equals(p.name)) position = p.text();
            else if ("fileType".equals(p.name)) fileType = p.text();
            else if ("files".equals(p.name) && p.filename != null) {
                if (p.type == null || !(p.type.startsWith("image/") || p.type.startsWith("video/"))) throw new StubServer.ApiError(400, "只能上传图片或视频");
                if (p.data.length > 50L * 1024 * 1024) throw new StubServer.ApiError(400, "文件大小超过50M");
                String name = UUID.randomUUID() + p.filename.substring(Math.max(0, p.filename.lastIndexOf('.')));
                s.putFile(name, p.data);
                files.add("files/" + name);
            }
        }
        if (content.isEmpty()) throw new StubServer.ApiError(400, "内容不能为空");
        if (find(s, "dynamicCategories", "id", category) == null) throw new StubServer.ApiError(400, "请选择一个动态分类");
        int id = 0;
        for (JsonObject o : rows(s, "dynamics")) id = Math.max(id, num(o, "id"));
        JsonObject d = new JsonObject();
        d.addProperty("id", id + 1);
        d.addProperty("userId", str(user, "id"));
        d.addProperty("type", Integer.parseInt(category));
        d.addProperty("content", content);
        d.addProperty("contentType", files.isEmpty() ? "" : fileType);
        d.addProperty("pictureOrVideo", String.join(",", files));
        d.addProperty("position", position);
        d.addProperty("createTime", now());
        d.addProperty("views", 0);
        d.addProperty("isRefined", 0);
        s.table("dynamics").add(d);
        return ok("发布成功", null);
    }

    /** The lives of typeId, online (liveStatus 0) first. */
    static Object lives(StubServer s, Request r) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject l : rows(s, "lives")) {
            if (r.param("typeId") != null && !r.param("typeId").equals(str(l, "typeId"))) continue;
            JsonObject o = l.deepCopy();
            o.addProperty("picture", s.abs(str(l, "picture")));
            o.addProperty("headPic", s.abs(str(l, "headPic")));
            hits.add(o);
        }
        hits.sort(Comparator.comparingInt(o -> num(o, "liveStatus") == 0 ? 0 : 1));
        return list(new ArrayList<>(page(hits, r, 12)), hits.size());
    }

    /** The comments of a live with the live's like count. */
    static Object liveComments(StubServer s, Request r) {
        JsonObject live = find(s, "lives", "liveId", r.param("liveId", ""));
        if (live == null) throw new StubServer.ApiError(400, "直播不存在");
        JsonArray list = new JsonArray();
        for (JsonObject c : rows(s, "liveComments")) {
            if (!str(c, "liveId").equals(str(live, "liveId"))) continue;
            JsonObject p = person(s, str(c, "userId")), o = new JsonObject();
            o.addProperty("content", str(c, "content"));
            o.addProperty("nickName", name(p));
            o.addProperty("headPic", p == null ? "" : s.abs(str(p, "userImg")));
            o.addProperty("userId", num(c, "userId"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("likesNum", str(live, "likes"));
        data.add("commentList", list);
        return ok("获取成功", data);
    }
}
