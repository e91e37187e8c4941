// Stand-in for the app's business backend server (no registry serves it): an in-memory HTTP server on 127.0.0.1,
// state loaded fresh from backend-data.json at every start().
package com.zenbevia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendStub {

    private static final Map<String, String> LISTS = new HashMap<>();
    private static final String[] LOGIN_KEYS = {"token", "user_id", "name", "username", "nickName", "postName", "hospital",
            "hospital_name", "locationBranchName", "currentBranchName", "currentBrachId", "state", "is_admin", "isSign",
            "isTast", "expDate", "integral", "avatar", "saleGoodIds", "hospitalArea"};

    static {
        String[] p = {"task/getTaskDeptDetail", "tasks", "version/getVersionLog", "versions", "notice/getNoticeList", "notices",
                "banner/getBannerList", "banners", "common/getDictListByComId", "dicts", "common/getDictList", "dicts",
                "dept/getInfectionDept", "depts", "dept/queryManagerDeptList", "depts", "dept/getDeptList", "depts",
                "dept/getAreaHospitalByParam", "areas", "company/getCompanyPageList", "companies"};
        for (int i = 0; i < p.length; i += 2) LISTS.put(p[i], p[i + 1]);
    }

    static class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    private final JsonObject db;
    private final HttpServer server;
    private final Map<String, String> bodies = new HashMap<>(), codes = new HashMap<>(), tokens = new HashMap<>();
    private final Map<String, Integer> shares = new HashMap<>();
    private final Set<String> invited = new HashSet<>();
    private final Random random = new Random();

    public static BackendStub start() {
        try {
            return new BackendStub();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendStub() throws IOException {
        try (InputStream in = BackendStub.class.getResourceAsStream("backend-data.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() { server.stop(0); }

    public synchronized String lastBody(String path) { return bodies.get(path); }

    public synchronized String issuedCode(String mobile) { return codes.get(mobile); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String text = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        JsonObject reply = new JsonObject();
        try {
            JsonObject req = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            JsonElement data;
            synchronized (this) {
                bodies.put(path, text);
                data = answer(path, req, ex.getRequestHeaders().getFirst("token"));
            }
            reply.addProperty("code", 200);
            reply.addProperty("msg", "成功");
            if (data != null) reply.add("data", data);
        } catch (Exception e) {
            reply.addProperty("code", 500);
            reply.addProperty("msg", e instanceof Fail ? e.getMessage() : "服务器异常：" + e);
        }
        byte[] out = reply.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement answer(String path, JsonObject req, String token) throws Exception {
        String table = LISTS.get(path);
        if (table != null) return page(rows(table), req);
        switch (path) {
            case "index/deleteIndexResultById": {
                JsonArray tasks = rows("tasks");
                for (int i = 0; i < tasks.size(); i++)
                    if (str(tasks.get(i), "resultId").equals(str(req, "id"))) {
                        tasks.remove(i);
                        return null;
                    }
                throw new Fail("记录不存在：" + str(req, "id"));
            }
            case "user/login": {
                JsonObject u = find("users", "username", str(req, "userName"));
                if (u == null || !str(u, "password").equals(decrypt(str(req, "passWord")))) throw new Fail("用户名或密码错误");
                return login(u);
            }
            case "user/getUserInfo":
            case "qcCenter/getQcCenterUserInfo":
                return info(need("users", "user_id", str(req, "id")));
            case "user/checkUserPermissions":
                return new JsonPrimitive("1".equals(str(me(token), "is_admin")) ? 1 : 0);
            case "common/sendValidCodeV2": {
                String m = str(req, "mobile");
                if (!md5(m + "|" + str(db, "salt")).equalsIgnoreCase(str(req, "code"))) throw new Fail("校验码错误");
                codes.put(m, String.format("%06d", random.nextInt(1000000)));
                return new JsonPrimitive("ok");
            }
            case "user/checkVerifyCode":
                checkCode(str(req, "mobile"), str(req, "code"));
                return new JsonPrimitive("ok");
            case "account/checkAccountV2": {
                String m = str(req, "userName");
                checkCode(m, str(req, "verifycode"));
                JsonObject u = find("users", "username", m);
                if (u == null) {
                    u = new JsonObject();
                    u.addProperty("user_id", 11 + rows("users").size());
                    u.addProperty("username", m);
                    u.addProperty("state", 0);
                    u.addProperty("is_admin", 0);
                    u.addProperty("isSign", 0);
                    u.addProperty("isTast", 0);
                    u.add("saleGoodIds", new JsonArray());
                    rows("users").add(u);
                }
                return login(u);
            }
            case "user/userInitialization":
                return info(need("users", "username", str(req, "mobile")));
            case "user/invateUsersByMoblies": {
                int n = 0;
                for (JsonElement e : req.getAsJsonArray("mobiles"))
                    if (find("users", "username", e.getAsString()) == null && invited.add(e.getAsString())) n++;
                return new JsonPrimitive(n);
            }
            case "user/addToTastCompany": {
                JsonObject u = me(token), post = need("dicts", "id", str(req, "postId"));
                u.addProperty("postName", str(post, "dictName"));
                u.addProperty("isTast", 1);
                return info(u);
            }
            case "company/joinToCompany": {
                JsonObject u = need("users", "user_id", str(req, "userId"));
                JsonObject c = find("companies", "id", str(req, "comId"));
                if (c == null) c = find("companies", "comName", str(req, "comName"));
                if (c == null) {
                    if (str(req, "comName") == null) throw new Fail("请填写医院名称");
                    c = new JsonObject();
                    c.addProperty("id", 1001 + rows("companies").size());
                    c.addProperty("comName", str(req, "comName"));
                    c.addProperty("wechatCodeUrl", "");
                    rows("companies").add(c);
                }
                u.addProperty("hospital", str(c, "id"));
                return c;
            }
            case "user/sendAuthMessageToComManager": {
                JsonObject u = need("users", "user_id", str(req, "userId"));
                for (JsonElement e : rows("users"))
                    if ("1".equals(str(e, "is_admin")) && str(e, "hospital").equals(str(u, "hospital")))
                        return new JsonPrimitive(str(e, "name"));
                throw new Fail("贵院暂无管理员");
            }
            case "hospital/getWechatCodeUrl": {
                JsonObject c = find("companies", "id", str(me(token), "hospital"));
                return new JsonPrimitive(c == null ? "" : str(c, "wechatCodeUrl"));
            }
            case "mall/getLoginUrl": {
                JsonObject u = need("users", "user_id", str(req, "userId"));
                String r = str(req, "redirect");
                return new JsonPrimitive(str(db, "mallUrl") + "?uid=" + str(u, "user_id") + "&redirect="
                        + URLEncoder.encode(r == null ? "" : r, UTF_8));
            }
            case "share/addShareRecord":
                return new JsonPrimitive(shares.merge(str(me(token), "user_id"), 1, Integer::sum));
            case "version/checkUpdate": {
                JsonObject v = rows("versions").get(0).getAsJsonObject(), d = new JsonObject();
                d.add("versionName", v.get("versionName"));
                d.add("content", v.get("content"));
                d.add("downloadUrl", db.get("downloadUrl"));
                return d;
            }
        }
        throw new Fail("未知接口：" + path);
    }

    // Rows whose fields equal the request's values (where both have them), whose executeTime falls on the days
    // beginTimeStr..endTimeStr and whose indexLibId is one of indexLibIdStr's, paged by page (1-based) and rows (10).
    private JsonArray page(JsonArray all, JsonObject req) {
        int page = req.has("page") ? Integer.parseInt(str(req, "page")) : 1;
        int size = req.has("rows") ? Integer.parseInt(str(req, "rows")) : 10;
        String from = day(str(req, "beginTimeStr")), to = day(str(req, "endTimeStr")), libs = str(req, "indexLibIdStr");
        JsonArray out = new JsonArray();
        int skip = (page - 1) * size;
        for (JsonElement row : all) {
            boolean ok = true;
            for (String k : req.keySet())
                if (str(req, k) != null && str(row, k) != null && !str(req, k).equals(str(row, k))) ok = false;
            String at = day(str(row, "executeTime"));
            if (at != null && (from != null && at.compareTo(from) < 0 || to != null && at.compareTo(to) > 0)) ok = false;
            if (libs != null && !Arrays.asList(libs.split("\\s*,\\s*")).contains(str(row, "indexLibId"))) ok = false;
            if (ok && skip-- <= 0 && out.size() < size) out.add(row);
        }
        return out;
    }

    private JsonObject login(JsonObject u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(token, str(u, "user_id"));
        JsonObject full = u.deepCopy(), d = new JsonObject();
        full.addProperty("token", token);
        JsonObject c = find("companies", "id", str(u, "hospital"));
        full.addProperty("hospital_name", c == null ? "" : str(c, "comName"));
        JsonArray areas = new JsonArray();
        for (JsonElement a : rows("areas"))
            if (str(a, "comId").equals(str(u, "hospital"))) {
                JsonObject b = new JsonObject();
                b.add("id", a.getAsJsonObject().get("id"));
                b.add("deptName", a.getAsJsonObject().get("deptName"));
                areas.add(b);
            }
        full.add("hospitalArea", areas);
        for (String k : LOGIN_KEYS) d.add(k, full.has(k) ? full.get(k) : new JsonPrimitive(""));
        return d;
    }

    private JsonObject info(JsonObject u) {
        JsonObject d = u.deepCopy();
        d.remove("password");
        return d;
    }

    private JsonObject me(String token) {
        String id = token == null ? null : tokens.get(token);
        if (id == null) throw new Fail("请重新登录");
        return find("users", "user_id", id);
    }

    private void checkCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) throw new Fail("验证码错误");
    }

    private String decrypt(String b64) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(str(db, "privateKey")))));
        try {
            return new String(c.doFinal(Base64.getDecoder().decode(b64)), UTF_8);
        } catch (Exception e) {
            throw new Fail("用户名或密码错误");
        }
    }

    private static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }

    private static String day(String time) {
        String t = time == null ? "" : time.trim();
        return t.isEmpty() ? null : t.substring(0, Math.min(10, t.length()));
    }

    private JsonArray rows(String table) { return db.getAsJsonArray(table); }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement e : rows(table))
            if (value != null && value.equals(str(e, key))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject need(String table, String key, String value) {
        JsonObject o = find(table, key, value);
        if (o == null) throw new Fail("数据不存在：" + key + "=" + value);
        return o;
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
