/*
 * Part of the working replacement for the app's two backends (see StubServer): the shop backend's endpoints,
 * POST /api/..., form-urlencoded, replies in the {code,message,data} envelope.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopApi {
    static void register(StubServer s) {
        s.route("/api/home/getAdList", r -> getAdList(s, r));
    }

    /** Ads of position_id valid now, limited to city when given (city-less ads always qualify), by sort. */
    static Object getAdList(StubServer s, Request r) {
        String position = r.param("position_id", "");
        String city = r.param("city", "");
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : s.table("ads")) {
            JsonObject ad = e.getAsJsonObject();
            String adCity = StubServer.str(ad, "city");
            if (!position.equals(StubServer.str(ad, "position_id"))) continue;
            if (StubServer.num(ad, "start_time", Long.MIN_VALUE) > now) continue;
            if (StubServer.num(ad, "end_time", Long.MAX_VALUE) < now) continue;
            if (!city.isEmpty() && !adCity.isEmpty() && !adCity.equals(city)) continue;
            hits.add(ad);
        }
        hits.sort(Comparator.comparingLong(ad -> StubServer.num(ad, "sort", 0)));
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonObject ad : hits) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("pic", s.abs(StubServer.str(ad, "pic")));
            m.put("link_type", StubServer.str(ad, "link_type"));
            m.put("link", StubServer.str(ad, "link"));
            m.put("name", StubServer.str(ad, "name"));
            out.add(m);
        }
        return StubServer.shop(200, "获取成功", out);
    }
}
