/*
 * Stands in for the app's backend ("mapi", <host>/index.php/mapi/) and for WeChat's two OAuth calls
 * (<WX_SERVER> = <host>/sns/): a JDK HttpServer on 127.0.0.1 with in-memory state seeded from a JSON
 * file ("{host}" in the seed becomes url()). Replies are computed from the request and the state.
 *
 * Every CommonApi method foo is POST /index.php/mapi/foo (form fields; GET query works too); replies are
 * {"code":200,"msg":"...","data":...}; failures have another code (400 bad/missing field, 401 "请先登录",
 * 403, 404) and a Chinese msg. Header `token`: the user endpoints (USER below) need a user token.
 *  getAppConfig -> {token} (guest) | login mobile,password | register nickname,mobile,code,password,
 *  confirm_password[,password_alert] | oauthLogin identity_type,unionid,nickname,headimgurl |
 *  oauthMobile ua_id,mobile,code: all -> LoginBean {token, is_mobile, ua_id}; an account without a
 *  phone gets is_mobile 0, ua_id > 0 and no token until oauthMobile binds one.
 *  getSmsCode mobile[,event register|changemobile|changenewmobile][,is_forget 1]: the code (4-6 digits)
 *  is printed; register/changePsd/oauthMobile/changePhone check it. changePsd mobile,password,
 *  confirm_password,code | getPsdNotice mobile -> {password_alert} | changePhone mobile,captcha,oldmobile,
 *  oldcaptcha | getUser, updateUser (UserBean fields) -> UserBean (message_flag = unread messages) |
 *  logout | clearUser | checkVersion?type= -> {android_version,name,content,android_download_url} |
 *  getBanner [type] | getCourseList [page,limit,type_id,subclass_id,is_free,search] -> {types:[{id,name,
 *  child:[{id,name}]}] (child starts with 全部 id 0), list:[course]} | getCourseInfo course_id | collectCourse
 *  course_id (toggle) -> {is_collect} | getCollectList [page,type_id] -> {types (those collected from),list} | getSearchHistory ->
 *  [{id,content}] (a search with a user token records it) | delSearchHistory [id] | getLiveList flag (1 on
 *  air, 0 reservation, 2 playback),[page] | getLiveInfo live_id | getUserSign uid -> {user_sig} |
 *  getMsgList [page] -> [{id,title,content,create_time,is_read}] | getMsgInfo id | delMsg id | feedback
 *  content | uploadFile (multipart part `file`) -> {image} | getCity -> [{id,city_name,son}].
 *  course = {id,name,desc,cover,android_price,is_free,type_id,subclass_id,exam_address,is_collect,is_pay}, with
 *  course_video [{id,name,source,is_free}] in getCourseInfo; banner = {id,type,title,show_pic,path_type,course_id};
 *  live = LiveInfoBean's fields (live_status 0 not started, 1 on air, 2 ended, 3 paused) and is_pay.
 *  Course is_free as the app reads it: 1 = priced (bought before paid lessons play); lesson is_free 1 =
 *  paid lesson. The list filter is_free=1 gives the free courses, is_free=0 the priced ones.
 * Orders (type 5 course, 10 live; pay_type 3 Alipay, 4 WeChat):
 *  orderPay id,type,pay_type -> {order_id, out_trade_no (same), is_pay, price, pay_type} plus, when is_pay
 *  is 0, pay_info (Alipay order string; its notify_url is payNotify) for 3 or appid, partnerid, prepayid,
 *  package, noncestr, timestamp, sign (WeChat PayReq) for 4. An ended live costs its playback_android_price. A zero price (or an item already bought) gives is_pay 1 at once.
 *  orderQuery order_id (or out_trade_no) -> {order_id, out_trade_no, is_pay}.
 *  payNotify order_id (no token): the pay service's notice that the order is paid.
 *  getOrderList type,[page] -> paid orders [{id,order_id,oid,type,name,cover,price,is_pay,create_time}].
 * WeChat: GET /sns/oauth2/access_token?appid&secret&code&grant_type=authorization_code -> {access_token,
 *  openid "openid_<code>", unionid "unionid_<code>"}; GET /sns/userinfo?access_token&openid -> {openid,
 *  unionid, nickname, headimgurl}; errors as {errcode, errmsg}. Uploads are served at /uploads/<name>.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubBackend {
    private static final Set<String> USER = Set.of("getUser", "updateUser", "logout", "clearUser",
            "collectCourse", "getCollectList", "getOrderList", "orderPay", "orderQuery", "getMsgList",
            "getMsgInfo", "delMsg", "feedback", "getUserSign", "uploadFile", "getSearchHistory",
            "delSearchHistory");
    private static final String[] USER_FIELDS = {"id", "nickname", "avatar", "phone", "username", "age",
            "email", "sex", "province", "city", "county"};

    private final HttpServer server;
    private final String seedText;
    private final SecureRandom random = new SecureRandom();
    private JSONObject db;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Map<String, List<Map<String, String>>> calls = new HashMap<>();
    private int nextId;

    /** A failure reply: code and Chinese msg. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private StubBackend(String seedText, int port) throws IOException {
        this.seedText = seedText;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/index.php/mapi/", ex -> reply(ex, mapi(ex)));
        server.createContext("/sns/", ex -> reply(ex, wx(ex)));
        server.createContext("/uploads/", this::serveFile);
        reset();
        server.start();
    }

    public static StubBackend start(String seedJsonPath, int port) {
        try {
            return new StubBackend(Files.readString(Paths.get(seedJsonPath), UTF_8), port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        StubBackend b = start(args.length > 0 ? args[0] : "stubs/backend/seed.json",
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(b.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void reset() {
        db = JSON.parseObject(seedText.replace("{host}", url()));
        for (String t : new String[]{"orders", "feedback"}) db.put(t, new JSONArray());
        tokens.clear();
        sms.clear();
        lastSms.clear();
        files.clear();
        wxTokens.clear();
        calls.clear();
        nextId = 1000;
    }

    /** The fields of each call of endpoint name since reset, oldest first: what the app sent. */
    public synchronized List<Map<String, String>> requests(String name) {
        return new ArrayList<>(calls.getOrDefault(name, List.of()));
    }

    /** The live state (the seed's tables), for runs that change what the backend holds. */
    public synchronized JSONObject state() {
        return db;
    }

    public synchronized String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    public void stop() {
        server.stop(0);
    }

    // ---- transport

    private void reply(HttpExchange ex, JSONObject body) throws IOException {
        byte[] b = body.toJSONString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private void serveFile(HttpExchange ex) throws IOException {
        byte[] b;
        synchronized (this) {
            b = files.get(ex.getRequestURI().getPath().substring("/uploads/".length()));
        }
        ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            if (b != null) o.write(b);
        }
    }

    private static Map<String, String> form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return into;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return into;
    }

    private JSONObject mapi(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/index.php/mapi/".length());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> p = form(ex.getRequestURI().getRawQuery(), new HashMap<>());
        if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, UTF_8), p);
        synchronized (this) {
            calls.computeIfAbsent(name, k -> new ArrayList<>()).add(p);
            try {
                JSONObject me = userById(tokens.get(ex.getRequestHeaders().getFirst("token")));
                if (me == null && USER.contains(name)) throw new Fail(401, "请先登录");
                return route(name, p, me, type, body);
            } catch (Fail f) {
                return resp(f.code, f.getMessage(), null);
            } catch (RuntimeException e) {
                return resp(500, "服务器错误：" + e, null);
            }
        }
    }

    private static JSONObject resp(int code, String msg, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    private static JSONObject ok(String msg, Object data) {
        return resp(200, msg, data);
    }

    private static JSONObject ok(Object data) {
        return resp(200, "成功", data);
    }

    // ---- parameters

    private static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.trim().isEmpty()) throw new Fail(400, "缺少参数：" + k);
        return v.trim();
    }

    private static int num(Map<String, String> p, String k) {
        try {
            return Integer.parseInt(str(p, k));
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误：" + k);
        }
    }

    private static int num(Map<String, String> p, String k, int def) {
        return p.get(k) == null || p.get(k).isEmpty() ? def : num(p, k);
    }

    private static String mobile(Map<String, String> p, String k) {
        String m = str(p, k);
        if (!m.matches("1\\d{10}")) throw new Fail(400, "手机号格式错误");
        return m;
    }

    private void code(String mobile, String code) {
        if (!code.equals(sms.get(mobile))) throw new Fail(400, "验证码错误");
    }

    private static List<Object> page(List<?> all, Map<String, String> p) {
        int size = Math.max(1, num(p, "limit", 10)), from = (Math.max(1, num(p, "page", 1)) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    // ---- state helpers

    private List<JSONObject> table(String t) {
        return db.getJSONArray(t).stream().map(o -> (JSONObject) o).collect(Collectors.toList());
    }

    private JSONObject find(String t, Predicate<JSONObject> f) {
        return table(t).stream().filter(f).findFirst().orElse(null);
    }

    private JSONObject byId(String t, int id, String missing) {
        JSONObject o = find(t, x -> x.getIntValue("id") == id);
        if (o == null) throw new Fail(404, missing);
        return o;
    }

    private JSONObject userById(Integer id) {
        return id == null ? null : find("users", u -> u.getIntValue("id") == id);
    }

    private JSONObject userByPhone(String mobile) {
        return find("users", u -> mobile.equals(u.getString("phone")));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static boolean zero(String price) {
        return price == null || price.isEmpty() || new BigDecimal(price).signum() == 0;
    }

    private static JSONArray arr(JSONObject o, String k) {
        if (o.getJSONArray(k) == null) o.put(k, new JSONArray());
        return o.getJSONArray(k);
    }

    private JSONObject newUser(String nickname, String avatar) {
        JSONObject u = new JSONObject();
        for (String k : USER_FIELDS) u.put(k, "");
        u.put("id", nextId++);
        u.put("sex", 0);
        u.put("nickname", nickname);
        u.put("avatar", avatar == null ? "" : avatar);
        u.put("password", "");
        u.put("password_alert", "");
        db.getJSONArray("users").add(u);
        return u;
    }

    private JSONObject loginData(JSONObject u) {
        JSONObject d = new JSONObject();
        boolean phone = !u.getString("phone").isEmpty();
        String token = "";
        if (phone) {
            token = hex(16);
            tokens.put(token, u.getIntValue("id"));
        }
        d.put("token", token);
        d.put("is_mobile", phone ? 1 : 0);
        d.put("ua_id", u.getIntValue("id"));
        return d;
    }

    private List<JSONObject> visibleMsgs(JSONObject me) {
        int uid = me.getIntValue("id");
        return table("messages").stream()
                .filter(m -> (m.getIntValue("uid") == 0 || m.getIntValue("uid") == uid)
                        && !arr(me, "deleted").contains(m.getIntValue("id")))
                .sorted((a, b) -> b.getIntValue("id") - a.getIntValue("id"))
                .map(m -> msgOut(m, me)).collect(Collectors.toList());
    }

    private JSONObject msgOut(JSONObject m, JSONObject me) {
        JSONObject o = new JSONObject(new HashMap<>(m));
        o.put("is_read", arr(me, "read").contains(m.getIntValue("id")) ? 1 : 0);
        return o;
    }

    private JSONObject userOut(JSONObject u) {
        JSONObject o = new JSONObject(true);
        for (String k : USER_FIELDS) o.put(k, u.get(k));
        o.put("message_flag", visibleMsgs(u).stream().filter(m -> m.getIntValue("is_read") == 0).count());
        return o;
    }

    private JSONObject paid(JSONObject me, int type, int oid) {
        return me == null ? null : find("orders", o -> o.getIntValue("uid") == me.getIntValue("id")
                && o.getIntValue("type") == type && o.getIntValue("oid") == oid && o.getIntValue("is_pay") == 1);
    }

    private JSONObject courseOut(JSONObject c, JSONObject me, boolean lessons) {
        JSONObject o = new JSONObject(new HashMap<>(c));
        if (!lessons) o.remove("course_video");
        o.put("is_free", zero(c.getString("android_price")) ? 0 : 1);
        o.put("is_collect", me != null && arr(me, "collects").contains(c.getIntValue("id")) ? 1 : 0);
        o.put("is_pay", paid(me, 5, c.getIntValue("id")) != null ? 1 : 0);
        return o;
    }

    private JSONObject liveOut(JSONObject l, JSONObject me) {
        JSONObject o = new JSONObject(new HashMap<>(l));
        o.put("is_pay", paid(me, 10, l.getIntValue("id")) != null ? 1 : 0);
        return o;
    }

    private JSONObject courseList(List<JSONObject> courses, Map<String, String> p, JSONObject me) {
        JSONArray types = new JSONArray();
        for (JSONObject t : table("types")) {
            JSONObject o = new JSONObject(new HashMap<>(t));
            JSONArray child = new JSONArray();
            if (!t.getJSONArray("child").isEmpty()) child.add(JSON.parseObject("{\"id\":0,\"name\":\"全部\"}"));
            child.addAll(t.getJSONArray("child"));
            o.put("child", child);
            types.add(o);
        }
        JSONObject d = new JSONObject();
        d.put("types", types);
        d.put("list", page(courses.stream().map(c -> courseOut(c, me, false)).collect(Collectors.toList()), p));
        return d;
    }

    // ---- endpoints

    private JSONObject route(String name, Map<String, String> p, JSONObject me, String type, byte[] body) {
        switch (name) {
            case "getAppConfig": {
                JSONObject d = new JSONObject(new HashMap<>(db.getJSONObject("config")));
                d.put("token", d.getString("guest_prefix") + hex(12));
                return ok(d);
            }
            case "login": {
                JSONObject u = userByPhone(mobile(p, "mobile"));
                if (u == null || !u.getString("password").equals(str(p, "password")))
                    throw new Fail(400, "账号或密码错误");
                return ok("登录成功", loginData(u));
            }
            case "oauthLogin": {
                int it = num(p, "identity_type");
                String unionid = str(p, "unionid");
                JSONObject u = find("users", x -> x.getIntValue("identity_type") == it && unionid.equals(x.getString("unionid")));
                if (u == null) {
                    u = newUser(p.getOrDefault("nickname", "用户"), p.get("headimgurl"));
                    u.put("identity_type", it);
                    u.put("unionid", unionid);
                }
                return ok("登录成功", loginData(u));
            }
            case "getSmsCode": {
                String m = mobile(p, "mobile"), event = p.getOrDefault("event", "");
                boolean known = userByPhone(m) != null;
                if (known && (event.equals("register") || event.equals("changenewmobile")))
                    throw new Fail(400, "该手机号已注册");
                if (!known && (event.equals("changemobile") || "1".equals(p.get("is_forget"))))
                    throw new Fail(400, "该手机号未注册");
                int len = 4 + random.nextInt(3);
                String c = String.format("%0" + len + "d", random.nextInt((int) Math.pow(10, len)));
                sms.put(m, c);
                lastSms.put(m, c);
                System.out.println("[StubBackend] SMS code for " + m + " (" + event + "): " + c);
                return ok("验证码已发送", null);
            }
            case "register": {
                String m = mobile(p, "mobile"), psd = str(p, "password");
                if (userByPhone(m) != null) throw new Fail(400, "该手机号已注册");
                if (!psd.equals(p.get("confirm_password"))) throw new Fail(400, "两次密码不一致");
                code(m, str(p, "code"));
                sms.remove(m);
                String nick = p.getOrDefault("nickname", "");
                JSONObject u = newUser(nick.isEmpty() ? "用户" + m.substring(7) : nick, "");
                u.put("phone", m);
                u.put("password", psd);
                u.put("password_alert", p.getOrDefault("password_alert", ""));
                return ok("注册成功", loginData(u));
            }
            case "oauthMobile": {
                JSONObject u = byId("users", num(p, "ua_id"), "账号不存在");
                String m = mobile(p, "mobile");
                code(m, str(p, "code"));
                sms.remove(m);
                JSONObject other = userByPhone(m);
                if (other != null && other != u) {
                    // the phone's account takes over this sign-in
                    other.put("identity_type", u.get("identity_type"));
                    other.put("unionid", u.get("unionid"));
                    db.getJSONArray("users").remove(u);
                    u = other;
                }
                u.put("phone", m);
                return ok("绑定成功", loginData(u));
            }
            case "changePsd": {
                String m = mobile(p, "mobile"), psd = str(p, "password");
                JSONObject u = userByPhone(m);
                if (u == null) throw new Fail(404, "该手机号未注册");
                if (!psd.equals(p.get("confirm_password"))) throw new Fail(400, "两次密码不一致");
                code(m, str(p, "code"));
                sms.remove(m);
                u.put("password", psd);
                tokens.values().removeIf(id -> id == u.getIntValue("id"));
                return ok("修改成功", null);
            }
            case "getPsdNotice": {
                JSONObject u = userByPhone(mobile(p, "mobile"));
                if (u == null) throw new Fail(404, "该手机号未注册");
                JSONObject d = new JSONObject();
                d.put("password_alert", u.getString("password_alert"));
                return ok(d);
            }
            case "changePhone": {
                String old = mobile(p, "oldmobile"), m = mobile(p, "mobile");
                JSONObject u = userByPhone(old);
                if (u == null) throw new Fail(404, "原手机号未注册");
                if (userByPhone(m) != null) throw new Fail(400, "该手机号已注册");
                code(old, str(p, "oldcaptcha"));
                code(m, str(p, "captcha"));
                sms.remove(old);
                sms.remove(m);
                u.put("phone", m);
                return ok("更换成功", null);
            }
            case "getUser":
                return ok(userOut(me));
            case "updateUser":
                for (String k : USER_FIELDS)
                    if (!k.equals("id") && !k.equals("phone") && p.containsKey(k))
                        me.put(k, k.equals("sex") ? num(p, k) : p.get(k));
                return ok("保存成功", userOut(me));
            case "logout":
                tokens.values().removeIf(id -> id == me.getIntValue("id"));
                return ok("已退出登录", null);
            case "clearUser":
                tokens.values().removeIf(id -> id == me.getIntValue("id"));
                db.getJSONArray("orders").removeIf(o -> ((JSONObject) o).getIntValue("uid") == me.getIntValue("id"));
                db.getJSONArray("users").remove(me);
                return ok("账号已注销", null);
            case "checkVersion":
                num(p, "type");
                return ok(db.getJSONObject("version"));
            case "getBanner": {
                int t = num(p, "type", 0);
                return ok(table("banners").stream().filter(b -> t == 0 || b.getIntValue("type") == t)
                        .collect(Collectors.toList()));
            }
            case "getCourseList": {
                int t = num(p, "type_id", 0), sub = num(p, "subclass_id", 0);
                String free = p.getOrDefault("is_free", ""), key = p.getOrDefault("search", "").trim();
                if (!key.isEmpty() && me != null) {
                    JSONArray h = arr(me, "history");
                    h.removeIf(x -> key.equals(((JSONObject) x).getString("content")));
                    JSONObject e = new JSONObject(true);
                    e.put("id", nextId++);
                    e.put("content", key);
                    h.add(0, e);
                }
                return ok(courseList(table("courses").stream()
                        .filter(c -> t == 0 || c.getIntValue("type_id") == t)
                        .filter(c -> sub == 0 || c.getIntValue("subclass_id") == sub)
                        .filter(c -> free.isEmpty() || free.equals(zero(c.getString("android_price")) ? "1" : "0"))
                        .filter(c -> key.isEmpty() || c.getString("name").contains(key) || c.getString("desc").contains(key))
                        .collect(Collectors.toList()), p, me));
            }
            case "getCourseInfo":
                return ok(courseOut(byId("courses", num(p, "course_id"), "课程不存在"), me, true));
            case "collectCourse": {
                int id = byId("courses", num(p, "course_id"), "课程不存在").getIntValue("id");
                JSONArray c = arr(me, "collects");
                boolean on = !c.remove((Integer) id);
                if (on) c.add(0, id);
                JSONObject d = new JSONObject();
                d.put("is_collect", on ? 1 : 0);
                return ok(on ? "收藏成功" : "已取消收藏", d);
            }
            case "getCollectList": {
                int t = num(p, "type_id", 0);
                List<JSONObject> list = new ArrayList<>();
                List<Integer> had = new ArrayList<>();
                for (Object id : arr(me, "collects")) {
                    JSONObject c = find("courses", x -> x.getIntValue("id") == (Integer) id);
                    if (c != null) had.add(c.getIntValue("type_id"));
                    if (c != null && (t == 0 || c.getIntValue("type_id") == t)) list.add(c);
                }
                // one tab per type the user has collected from
                JSONObject d = courseList(list, p, me);
                d.getJSONArray("types").removeIf(x -> !had.contains(((JSONObject) x).getIntValue("id")));
                return ok(d);
            }
            case "getSearchHistory":
                return ok(arr(me, "history"));
            case "delSearchHistory": {
                int id = num(p, "id", 0);
                arr(me, "history").removeIf(x -> id == 0 || ((JSONObject) x).getIntValue("id") == id);
                return ok("删除成功", null);
            }
            case "getLiveList": {
                int flag = num(p, "flag");
                if (flag < 0 || flag > 2) throw new Fail(400, "参数错误：flag");
                return ok(page(table("lives").stream().filter(l -> {
                    int s = l.getIntValue("live_status");
                    return flag == (s == 3 ? 1 : s);
                }).map(l -> liveOut(l, me)).collect(Collectors.toList()), p));
            }
            case "getLiveInfo":
                return ok(liveOut(byId("lives", num(p, "live_id"), "直播不存在"), me));
            case "getUserSign": {
                if (num(p, "uid") != me.getIntValue("id")) throw new Fail(403, "用户不匹配");
                if (me.getString("user_sig") == null) me.put("user_sig", hex(24));
                JSONObject d = new JSONObject();
                d.put("user_sig", me.getString("user_sig"));
                return ok(d);
            }
            case "orderPay":
                return orderPay(p, me);
            case "orderQuery":
            // A pay notice here is just an order_id (or out_trade_no) with no signature or trade
            // status, and it marks the order paid with no check; real Alipay and WeChat Pay
            // notices are signed and carry the trade's status.
            case "payNotify": {
                String id = p.getOrDefault("order_id", p.get("out_trade_no"));
                JSONObject o = find("orders", x -> x.getString("order_id").equals(id)
                        && (me == null || x.getIntValue("uid") == me.getIntValue("id")));
                if (id == null || o == null) throw new Fail(404, "订单不存在");
                if (name.equals("payNotify")) o.put("is_pay", 1);
                JSONObject d = new JSONObject(true);
                d.put("order_id", id);
                d.put("out_trade_no", id);
                d.put("is_pay", o.getIntValue("is_pay"));
                return ok(d);
            }
            case "getOrderList": {
                int t = num(p, "type");
                List<JSONObject> list = table("orders").stream()
                        .filter(o -> o.getIntValue("uid") == me.getIntValue("id") && o.getIntValue("type") == t
                                && o.getIntValue("is_pay") == 1)
                        .sorted((a, b) -> b.getIntValue("id") - a.getIntValue("id")).collect(Collectors.toList());
                return ok(page(list, p));
            }
            case "getMsgList":
                return ok(page(visibleMsgs(me), p));
            case "getMsgInfo":
            case "delMsg": {
                int id = num(p, "id");
                if (visibleMsgs(me).stream().noneMatch(m -> m.getIntValue("id") == id))
                    throw new Fail(404, "消息不存在");
                arr(me, name.equals("delMsg") ? "deleted" : "read").add(id);
                return name.equals("delMsg") ? ok("删除成功", null) : ok(msgOut(byId("messages", id, ""), me));
            }
            case "feedback": {
                if (p.getOrDefault("content", "").trim().isEmpty()) throw new Fail(400, "请输入反馈内容");
                JSONObject f = new JSONObject(true);
                f.put("id", nextId++);
                f.put("uid", me.getIntValue("id"));
                f.put("content", p.get("content").trim());
                f.put("create_time", now());
                db.getJSONArray("feedback").add(f);
                return ok("提交成功", null);
            }
            case "uploadFile":
                return upload(type, body);
            case "getCity":
                return ok(db.getJSONArray("cities"));
            default:
                throw new Fail(404, "接口不存在：" + name);
        }
    }

    private JSONObject orderPay(Map<String, String> p, JSONObject me) {
        int id = num(p, "id"), type = num(p, "type"), payType = num(p, "pay_type");
        if (type != 5 && type != 10) throw new Fail(400, "参数错误：type");
        if (payType != 3 && payType != 4) throw new Fail(400, "不支持的支付方式");
        JSONObject item = type == 5 ? byId("courses", id, "课程不存在") : byId("lives", id, "直播不存在");
        String price = type == 5 || item.getIntValue("live_status") != 2
                ? item.getString("android_price") : item.getString("playback_android_price");
        JSONObject bought = paid(me, type, id);
        if (bought != null) {
            JSONObject d = new JSONObject(true);
            d.put("order_id", bought.get("order_id"));
            d.put("out_trade_no", bought.get("order_id"));
            d.put("is_pay", 1);
            return ok("已购买", d);
        }
        JSONObject o = new JSONObject(true);
        o.put("id", nextId++);
        o.put("order_id", "T" + System.currentTimeMillis() + o.getIntValue("id"));
        o.put("uid", me.getIntValue("id"));
        o.put("oid", id);
        o.put("type", type);
        o.put("name", item.getString(type == 5 ? "name" : "live_name"));
        o.put("cover", item.getString(type == 5 ? "cover" : "live_cover"));
        o.put("price", price);
        o.put("pay_type", payType);
        o.put("is_pay", zero(price) ? 1 : 0);
        o.put("create_time", now());
        db.getJSONArray("orders").add(o);
        JSONObject d = new JSONObject(true);
        d.put("order_id", o.get("order_id"));
        d.put("out_trade_no", o.get("order_id"));
        d.put("is_pay", o.getIntValue("is_pay"));
        d.put("price", price);
        d.put("pay_type", payType);
        if (d.getIntValue("is_pay") == 0) {
            JSONObject cfg = db.getJSONObject("config");
            if (payType == 3) {
                // The sign here is random hex, not a signature over the fields, so Alipay cannot
                // verify this order string, unlike one that a backend signs with its key.
                d.put("pay_info", "app_id=" + cfg.getString("wx_appid") + "&method=alipay.trade.app.pay&out_trade_no="
                        + o.get("order_id") + "&total_amount=" + price + "&subject=" + o.get("name")
                        + "&notify_url=" + url() + "/index.php/mapi/payNotify&sign=" + hex(16));
            } else {
                d.put("appid", cfg.getString("wx_appid"));
                d.put("partnerid", cfg.getString("wx_partnerid"));
                // The prepayid is made up rather than returned by WeChat Pay's unified order, so
                // WeChat Pay knows no such prepay order.
                d.put("prepayid", "wx" + hex(14));
                d.put("package", "Sign=WXPay");
                d.put("noncestr", hex(16));
                d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // Random hex again, not the signature over appid, partnerid, prepayid, package,
                // noncestr and timestamp that WeChat Pay checks before it opens the payment.
                d.put("sign", hex(16).toUpperCase());
            }
        }
        return ok("下单成功", d);
    }

    private JSONObject upload(String type, byte[] body) {
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || b < 0) throw new Fail(400, "请选择文件");
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        // ISO-8859-1 maps bytes to chars one to one, so the parts can be cut as strings
        for (String part : new String(body, ISO_8859_1).split(boundary)) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.substring(0, h).contains("name=\"file\"")) continue;
            String head = part.substring(0, h), fn = "";
            int f = head.indexOf("filename=\"");
            if (f >= 0) fn = head.substring(f + 10, head.indexOf('"', f + 10));
            String name = hex(8) + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : "");
            files.put(name, part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1));
            JSONObject d = new JSONObject();
            d.put("image", url() + "/uploads/" + name);
            return ok("上传成功", d);
        }
        throw new Fail(400, "请选择文件");
    }

    // ---- WeChat OAuth stand-in: the code names the WeChat account

    private JSONObject wx(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = form(ex.getRequestURI().getRawQuery(), new HashMap<>());
        JSONObject r = new JSONObject(true);
        synchronized (this) {
            if (path.equals("/sns/oauth2/access_token")) {
                // The appid and secret only need to be present and any values pass, whereas WeChat
                // checks them against the registered app.
                for (String k : new String[]{"appid", "secret", "code"})
                    if (p.getOrDefault(k, "").isEmpty()) return wxError(41001, "missing " + k);
                if (!"authorization_code".equals(p.get("grant_type"))) return wxError(40002, "invalid grant_type");
                // Any code is accepted and can be used again, and the openid and unionid are built
                // from the code itself, so one code always names the same account; WeChat's codes
                // are single-use and expire within minutes, and its openid does not depend on the
                // code.
                String token = hex(16), code = p.get("code");
                // Tokens stay valid until reset() even though expires_in says 7200, whereas
                // WeChat's access tokens lapse after that many seconds.
                wxTokens.put(token, "openid_" + code);
                r.put("errcode", 0);
                r.put("access_token", token);
                r.put("expires_in", 7200);
                r.put("openid", "openid_" + code);
                r.put("unionid", "unionid_" + code);
                // The reply has no refresh_token, which WeChat's access_token reply includes.
                r.put("scope", "snsapi_userinfo");
            } else if (path.equals("/sns/userinfo")) {
                String openid = wxTokens.get(p.getOrDefault("access_token", ""));
                if (openid == null || !openid.equals(p.get("openid"))) return wxError(40001, "invalid credential");
                String code = openid.substring("openid_".length());
                r.put("errcode", 0);
                r.put("openid", openid);
                r.put("unionid", "unionid_" + code);
                r.put("nickname", "微信用户" + code);
                // The headimgurl is always empty, and the reply has no sex, province, city,
                // country or privilege fields, which WeChat's userinfo reply carries.
                r.put("headimgurl", "");
            } else {
                return wxError(40066, "invalid url");
            }
        }
        return r;
    }

    private static JSONObject wxError(int code, String msg) {
        JSONObject r = new JSONObject(true);
        r.put("errcode", code);
        r.put("errmsg", msg);
        return r;
    }
}
