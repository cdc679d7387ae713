package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * State and request handlers of the local server. The data file gives the meetings (with their
 * speakers, press items and gallery), notifications, news, version info and seeded accounts;
 * accounts, tokens, favourites, registrations and uploaded head images then change with the
 * requests. Meeting and member calls answer {"success", "errorCode", "body"}, the version call
 * {"resBody":{"resultObject"}} and the news calls {"resObject"}.
 */
class Backend {

    /** Fields of an account that make the UserBean the app keeps after login and register. */
    private static final String[] USER_FIELDS = {"account", "token", "userId", "title", "titleOthers",
            "firstName", "lastName", "position", "company", "telephone", "imgUrl"};
    private static final String[] PROFILE_FIELDS = {"title", "titleOthers", "firstName", "lastName",
            "position", "company", "telephone"};
    private static final String IMAGE_BASE = "https://meetings.example/files/";

    private static JSONObject data;
    /** Accounts by lower-case e-mail; each also holds password, favorites[] and registrations[]. */
    private static Map<String, JSONObject> accounts;
    private static Map<String, byte[]> uploads;

    static synchronized void load(File file) {
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
        accounts = new LinkedHashMap<>();
        uploads = new HashMap<>();
        for (Object o : data.getJSONArray("accounts")) {
            JSONObject a = (JSONObject) o;
            a.put("favorites", new JSONArray());
            a.put("registrations", new JSONArray());
            accounts.put(key(a.getString("account")), a);
        }
    }

    static synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** The answer for a path, or null when the path is not served. */
    static synchronized Object handle(String path, Map<String, String> p) {
        switch (path) {
            case "/f/rt/member/register": return register(p);
            case "/f/rt/member/login": return login(p);
            case "/f/rt/member/forgotPassword":
                return result(accounts.containsKey(key(p.get("account"))) ? "1" : "1003", null);
            case "/f/rt/member/editProfile": return editProfile(p);
            case "/f/rt/member/editPassword": return editPassword(p);
            case "/f/rt/meeting/meetingList": return meetingList(p);
            case "/f/rt/meeting/meetingListHome": return meetingListHome(p);
            case "/f/rt/meeting/searchMeeting": return searchMeeting(p);
            case "/f/rt/meeting/meetingHome": return meetingHome(p);
            case "/f/rt/meeting/meetingSpeaker": return subList(p, "speakers", "speakerList", "id", "name", "position", "company", "image");
            case "/f/rt/meeting/meetingPress": return subList(p, "press", "pressList", "id", "title", "content", "date", "image");
            case "/f/rt/meeting/meetingGallery": return subList(p, "gallery", "imageList", "title", "leadTitle", "imageUrl");
            case "/f/rt/meeting/speakerDetaile": return speakerDetail(p.get("speakerId"));
            case "/f/rt/meeting/pressDetaile": return pressDetail(p.get("pressId"));
            case "/f/rt/meeting/notificationList": return notificationList(p);
            case "/f/rt/meeting/favorite": return favorite(p, true);
            case "/f/rt/meeting/deleteFavorite": return favorite(p, false);
            case "/f/rt/meeting/favoriteList": return favoriteList(p);
            case "/f/rt/meeting/delegateRegister": return registerForMeeting(p, "delegate");
            case "/f/rt/meeting/mediaRegister": return registerForMeeting(p, "media");
            case "/f/rt/meeting/myMeeting": return myMeeting(p);
            case "/vdoapi/common/version": return version();
            case "/api/news/list": return newsList(p);
            case "/api/news/goodCount": return newsGoodCount(p.get("dataId"));
            case "/api/news/detail": return newsDetail(p.get("dataId"));
            default: return null;
        }
    }

    // ---- members ----

    private static Object register(Map<String, String> p) {
        String k = key(p.get("account"));
        if (accounts.containsKey(k)) {
            return result("1001", null);
        }
        JSONObject a = new JSONObject();
        a.put("account", value(p, "account").trim());
        a.put("password", value(p, "password"));
        a.put("userId", String.valueOf(accounts.size() + 1));
        for (String f : PROFILE_FIELDS) {
            a.put(f, value(p, f));
        }
        a.put("imgUrl", "");
        String img = value(p, "headImgStr");
        if (!img.isEmpty()) {
            String name = "user-" + a.getString("userId") + ".png";
            uploads.put(name, Base64.getMimeDecoder().decode(img));
            a.put("imgUrl", IMAGE_BASE + name);
        }
        a.put("token", newToken());
        a.put("favorites", new JSONArray());
        a.put("registrations", new JSONArray());
        accounts.put(k, a);
        return result("1002", userBean(a));
    }

    private static Object login(Map<String, String> p) {
        JSONObject a = accounts.get(key(p.get("account")));
        if (a == null) {
            return result("1003", null);
        }
        if (!a.getString("password").equals(p.get("password"))) {
            return result("1005", null);
        }
        a.put("token", newToken());
        return result("1004", userBean(a));
    }

    private static Object editProfile(Map<String, String> p) {
        JSONObject a = auth(p);
        if (a == null) {
            return result("0", null);
        }
        for (String f : PROFILE_FIELDS) {
            if (p.containsKey(f)) {
                a.put(f, p.get(f));
            }
        }
        return result("1", userBean(a));
    }

    private static Object editPassword(Map<String, String> p) {
        JSONObject a = auth(p);
        if (a == null) {
            return result("0", null);
        }
        if (!a.getString("password").equals(p.get("oldPassword"))) {
            return result("1006", null);
        }
        a.put("password", p.get("newPassword"));
        return result("1", null);
    }

    // ---- meetings ----

    private static Object meetingList(Map<String, String> p) {
        return result("1", listBody(page(meetings(), p, 10)));
    }

    private static Object meetingListHome(Map<String, String> p) {
        JSONObject body = listBody(page(meetings(), p, 10));
        body.put("bannerImages", data.getJSONArray("bannerImages"));
        return result("1", body);
    }

    private static Object searchMeeting(Map<String, String> p) {
        String word = value(p, "keyword").trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (Object o : meetings()) {
            JSONObject m = (JSONObject) o;
            if (m.getString("title").toLowerCase(Locale.ROOT).contains(word)
                    || m.getString("location").toLowerCase(Locale.ROOT).contains(word)) {
                found.add(m);
            }
        }
        return result("1", listBody(page(found, p, 10)));
    }

    private static Object meetingHome(Map<String, String> p) {
        JSONObject m = meeting(p.get("id"));
        if (m == null) {
            return result("-1", null);
        }
        JSONObject user = null;
        if (!value(p, "userId").isEmpty() || !value(p, "token").isEmpty()) {
            for (JSONObject a : accounts.values()) {
                if (a.getString("userId").equals(p.get("userId")) && a.getString("token") != null
                        && a.getString("token").equals(p.get("token"))) {
                    user = a;
                }
            }
            if (user == null) {
                return result("0", null);
            }
        }
        JSONObject body = pick(m, "id", "type", "title", "introduction", "date", "location", "imgList",
                "shareImageUrl", "shareLinkUrl", "latitude", "longitude", "agenda", "sponsors");
        body.put("isReg", "1".equals(m.getString("type")) ? 0 : 1);
        body.put("isFavorited", user != null && user.getJSONArray("favorites").contains(m.getString("id")) ? "1" : "0");
        body.put("isRegistered", user != null && registration(user, m.getString("id")) != null ? "1" : "0");
        return result("1", body);
    }

    /** One page of a meeting's speakers, press items or gallery images, with the fields the list shows. */
    private static Object subList(Map<String, String> p, String from, String name, String... fields) {
        JSONObject m = meeting(p.get("meetingId"));
        if (m == null) {
            return result("-1", null);
        }
        JSONArray list = new JSONArray();
        for (Object o : page(m.getJSONArray(from), p, 10)) {
            list.add(pick((JSONObject) o, fields));
        }
        JSONObject body = new JSONObject();
        body.put(name, list);
        return result("1", body);
    }

    private static Object speakerDetail(String id) {
        for (Object o : meetings()) {
            for (Object s : ((JSONObject) o).getJSONArray("speakers")) {
                JSONObject sp = (JSONObject) s;
                if (sp.getString("id").equals(id)) {
                    JSONObject body = pick(sp, "id", "name", "company", "position", "detail", "image");
                    body.put("shareLinkUrl", ((JSONObject) o).getString("shareLinkUrl"));
                    return result("1", body);
                }
            }
        }
        return result("-1", null);
    }

    private static Object pressDetail(String id) {
        for (Object o : meetings()) {
            for (Object s : ((JSONObject) o).getJSONArray("press")) {
                JSONObject pr = (JSONObject) s;
                if (pr.getString("id").equals(id)) {
                    JSONObject body = pick(pr, "id", "title", "content", "author", "date", "image");
                    body.put("bigImg", pr.getString("image"));
                    body.put("shareLinkUrl", ((JSONObject) o).getString("shareLinkUrl"));
                    return result("1", body);
                }
            }
        }
        return result("-1", null);
    }

    private static Object notificationList(Map<String, String> p) {
        JSONObject body = new JSONObject();
        body.put("notificationList", new JSONArray(page(data.getJSONArray("notifications"), p, 10)));
        return result("1", body);
    }

    private static Object favorite(Map<String, String> p, boolean add) {
        JSONObject a = auth(p);
        if (a == null) {
            return result("0", null);
        }
        String id = p.get("meetingId");
        if (meeting(id) == null) {
            return result("-1", null);
        }
        JSONArray favs = a.getJSONArray("favorites");
        favs.remove(id);
        if (add) {
            favs.add(id);
        }
        return result("1", null);
    }

    private static Object favoriteList(Map<String, String> p) {
        JSONObject a = auth(p);
        if (a == null) {
            return result("0", null);
        }
        List<Object> list = new ArrayList<>();
        for (Object id : a.getJSONArray("favorites")) {
            list.add(meeting((String) id));
        }
        return result("1", listBody(page(list, p, 10)));
    }

    private static Object registerForMeeting(Map<String, String> p, String type) {
        JSONObject a = auth(p);
        if (a == null) {
            return result("0", null);
        }
        String id = p.get("meetingId");
        if (meeting(id) == null) {
            return result("-1", null);
        }
        JSONObject form = new JSONObject(new LinkedHashMap<String, Object>(p));
        form.remove("token");
        JSONObject reg = new JSONObject();
        reg.put("meetingId", id);
        reg.put("type", type);
        reg.put("form", form);
        a.getJSONArray("registrations").remove(registration(a, id));
        a.getJSONArray("registrations").add(reg);
        return result("1", null);
    }

    private static Object myMeeting(Map<String, String> p) {
        JSONObject a = auth(p);
        if (a == null) {
            return result("0", null);
        }
        List<Object> list = new ArrayList<>();
        for (Object r : a.getJSONArray("registrations")) {
            list.add(meeting(((JSONObject) r).getString("meetingId")));
        }
        return result("1", listBody(page(list, p, 10)));
    }

    // ---- version and news ----

    /** The version request carries only an encrypted description of the app; the answer is the stored version. */
    private static Object version() {
        JSONObject resBody = new JSONObject();
        resBody.put("resultObject", data.getJSONObject("version"));
        JSONObject out = new JSONObject();
        out.put("resBody", resBody);
        return out;
    }

    private static Object newsList(Map<String, String> p) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : data.getJSONArray("news")) {
            if (((JSONObject) o).getString("code").equals(p.get("code"))) {
                found.add((JSONObject) o);
            }
        }
        found.sort((x, y) -> Long.compare(y.getLongValue("fullPublishTime"), x.getLongValue("fullPublishTime")));
        JSONArray list = new JSONArray();
        for (Object o : page(found, p, 10)) {
            list.add(pick((JSONObject) o, "dataId", "title", "description", "publishTime", "fullPublishTime",
                    "subjectName", "authorName", "bigTitleImage", "titleImage", "murl"));
        }
        JSONObject res = new JSONObject();
        res.put("dateList", list);
        res.put("totalCount", found.size());
        return news(res);
    }

    private static Object newsGoodCount(String dataId) {
        JSONObject n = article(dataId);
        if (n == null) {
            return news(null);
        }
        JSONObject res = new JSONObject();
        res.put("count", n.getIntValue("good"));
        return news(res);
    }

    private static Object newsDetail(String dataId) {
        JSONObject n = article(dataId);
        return news(n == null ? null : pick(n, "text", "dataId"));
    }

    // ---- helpers ----

    private static JSONObject result(String code, Object body) {
        JSONObject out = new JSONObject();
        out.put("success", code.equals("1") || code.equals("1002") || code.equals("1004"));
        out.put("errorCode", code);
        out.put("body", body);
        return out;
    }

    private static JSONObject news(JSONObject resObject) {
        JSONObject out = new JSONObject();
        out.put("resObject", resObject);
        return out;
    }

    /** The account named by the "account" param when its "token" param is that account's current token. */
    private static JSONObject auth(Map<String, String> p) {
        JSONObject a = accounts.get(key(p.get("account")));
        String token = p.get("token");
        return a != null && token != null && token.equals(a.getString("token")) ? a : null;
    }

    private static JSONObject userBean(JSONObject a) {
        return pick(a, USER_FIELDS);
    }

    private static JSONObject registration(JSONObject a, String meetingId) {
        for (Object r : a.getJSONArray("registrations")) {
            if (((JSONObject) r).getString("meetingId").equals(meetingId)) {
                return (JSONObject) r;
            }
        }
        return null;
    }

    private static JSONArray meetings() {
        return data.getJSONArray("meetings");
    }

    private static JSONObject meeting(String id) {
        for (Object o : meetings()) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject article(String dataId) {
        for (Object o : data.getJSONArray("news")) {
            if (((JSONObject) o).getString("dataId").equals(dataId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** {"meetingList": [...]} with the fields of a meeting row. */
    private static JSONObject listBody(List<?> meetings) {
        JSONArray list = new JSONArray();
        for (Object o : meetings) {
            JSONObject row = pick((JSONObject) o, "id", "title", "date", "location", "image", "type");
            row.put("content", ((JSONObject) o).getString("introduction"));
            list.add(row);
        }
        JSONObject body = new JSONObject();
        body.put("meetingList", list);
        return body;
    }

    /** Page pageNo (from 1) of pageSize items; past the end, an empty list. */
    private static List<Object> page(List<?> all, Map<String, String> p, int defaultSize) {
        int no = Math.max(1, number(p.get("pageNo"), 1));
        int size = Math.max(1, number(p.get("pageSize"), defaultSize));
        List<Object> out = new ArrayList<>();
        for (long i = (long) (no - 1) * size; i < all.size() && i < (long) no * size; i++) {
            out.add(all.get((int) i));
        }
        return out;
    }

    private static JSONObject pick(JSONObject from, String... fields) {
        JSONObject out = new JSONObject(true);
        for (String f : fields) {
            out.put(f, from.get(f));
        }
        return out;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String value(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    private static String key(String account) {
        return account == null ? "" : account.trim().toLowerCase(Locale.ROOT);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
