// Stands in for the app's own server (the shop/server/petapp hosts: /petDog/api/*.faces, the
// /petDogPay/petDog/*.do order and payment calls, the file upload, /petDog/uploads/, the course and
// shuoshuo pages) and for the IP location service (/location/ip), on the shared LocalHttp listener.
// State is in memory; dogs, courses, the first users and posts come from data.json beside this file.
package com.oblatix.petdog.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.ToLongFunction;

import javax.imageio.ImageIO;

public final class PetServer {
    private static final int PAGE = 10;
    private static final Gson gson = new Gson();
    private static final Random random = new Random();
    private static final File uploads = new File("target/petdog-uploads");

    private static boolean started;
    private static JsonObject data;
    private static int seq = 1000;
    private static final Map<Integer, User> users = new LinkedHashMap<>();
    /** Posts (kind 1) and comments (kind 2), newest last. */
    private static final List<Item> items = new ArrayList<>();
    private static final Map<Integer, JsonObject> courses = new LinkedHashMap<>();
    private static final Map<Integer, Set<Integer>> courseZans = new HashMap<>();
    private static final List<JsonObject> dogs = new ArrayList<>();
    private static final List<Sign> signs = new ArrayList<>();
    private static final List<Notice> notices = new ArrayList<>();
    private static final List<Order> orders = new ArrayList<>();
    private static final Map<String, Payment> payments = new HashMap<>();
    private static final Map<String, String> checksums = new HashMap<>();
    /** The calls that act for a known user (req.userid). */
    private static final Set<String> USER_CALLS = new HashSet<>(Arrays.asList("UserInfoUpdate", "AddDefaultContact",
            "UserInfoView", "JGRegister", "ShuoshouPublish", "CommentPublish", "Zan", "Order", "payFirst", "paySecond"));

    private static class User {
        int id;
        String phone, secret, name, logo, gender, birthdate, sign, prop, token, rid;
        Integer aid;
        long activeTime, signTime;
        JsonObject contact;
    }

    private static class Item {
        int id, userid, kind, parentType, parentId, seedUp;
        Integer addressid, questionType;
        String content;
        JsonArray res = new JsonArray();
        long time;
        Set<Integer> zans = new HashSet<>();
    }

    private static class Sign {
        int userid;
        String sign;
        long time;
    }

    private static class Notice {
        int userid;
        JsonObject info;
    }

    private static class Order {
        int id, userid;
        JsonObject info;
    }

    private static class Payment {
        int orderId;
        double amount;
        boolean paid;
    }

    private PetServer() {
    }

    /** Loads the data file and adds the app server's contexts to LocalHttp, once. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            data = JsonParser.parseString(readData()).getAsJsonObject();
            uploads.mkdirs();
            seed();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        HttpServer server = LocalHttp.get();
        server.createContext("/petDog/", PetServer::handle);
        server.createContext("/petDogPay/", PetServer::handle);
        server.createContext("/location/", PetServer::handle);
        started = true;
    }

    /** Test-only: while true, the IP location service answers its error reply, with no content. */
    public static volatile boolean ipLocationDown;

    /** Test-only: the code ValidatePhone made for this phone and type (no SMS can be sent). */
    public static synchronized String checksum(String phone, int type) {
        return checksums.get(phone + "|" + type);
    }

    /** Test-only: the push id JGRegister stored for this user (no push service can be asked). */
    public static synchronized String pushId(int userid) {
        return users.get(userid).rid;
    }

    /** Test-only: records a payment of the amount now due on this order, as a paid bill would. */
    public static synchronized void markPaid(String orderId) {
        Order o = order(orderId);
        double amount = due(o);
        JsonObject pay = new JsonObject();
        pay.addProperty("PAY_ID", "" + (++seq));
        pay.addProperty("payType", 1);
        pay.addProperty("price", amount);
        pay.addProperty("time", fmt(now()));
        JsonArray payinfo = o.info.getAsJsonArray("payinfo");
        payinfo.add(pay);
        o.info.addProperty("orderPayedPrice", o.info.get("orderPayedPrice").getAsDouble() + amount);
        boolean deposit = o.info.getAsJsonObject("doginfo").get("onsaleFlag").getAsInt() == 2;
        o.info.addProperty("status", deposit && payinfo.size() == 1 ? 1 : 2);
        for (Payment p : payments.values()) {
            if (p.orderId == o.id && !p.paid) {
                p.paid = true;
                p.amount = amount;
            }
        }
    }

    private static String readData() throws IOException {
        InputStream in = PetServer.class.getResourceAsStream("data.json");
        if (in == null) {
            in = new FileInputStream("stubs/server/com/oblatix/petdog/server/data.json");
        }
        try (InputStream i = in) {
            return new String(i.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void seed() throws IOException {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("images").entrySet()) {
            File f = new File(uploads, e.getKey());
            if (!f.exists()) {
                JsonArray size = e.getValue().getAsJsonArray();
                // The data file gives only a name and a size for each picture, so each seeded
                // picture is painted as one solid colour (hue from the name's hash), not a real
                // photo; a file already on disk is kept as it is.
                BufferedImage img = new BufferedImage(size.get(0).getAsInt(), size.get(1).getAsInt(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(new Color(Color.HSBtoRGB((e.getKey().hashCode() & 255) / 255f, 0.35f, 0.85f)));
                g.fillRect(0, 0, img.getWidth(), img.getHeight());
                g.dispose();
                ImageIO.write(img, "png", f);
            }
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            User u = gson.fromJson(e, User.class);
            JsonObject o = e.getAsJsonObject();
            u.activeTime = parse(str(o, "active"));
            u.token = newToken(u.id);
            if (u.sign != null) {
                u.signTime = parse(str(o, "signed"));
                addSign(u, u.sign, u.signTime);
            }
            users.put(u.id, u);
        }
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            Item it = new Item();
            it.id = o.get("id").getAsInt();
            it.userid = o.get("userid").getAsInt();
            it.kind = o.has("parentType") ? 2 : 1;
            it.parentType = o.has("parentType") ? o.get("parentType").getAsInt() : 0;
            it.parentId = o.has("parentId") ? o.get("parentId").getAsInt() : 0;
            it.addressid = integer(o, "addressid");
            it.content = str(o, "content");
            it.time = parse(str(o, "time"));
            it.seedUp = o.has("upCount") ? o.get("upCount").getAsInt() : 0;
            if (o.has("resourceinfos")) {
                it.res = o.getAsJsonArray("resourceinfos");
            }
            items.add(it);
        }
        for (JsonElement e : data.getAsJsonArray("courses")) {
            courses.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("dogs")) {
            dogs.add(e.getAsJsonObject());
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/petDog/uploads/")) {
                File f = new File(uploads, name);
                if (name.isEmpty() || !f.isFile()) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    String type = URLConnection.guessContentTypeFromName(name);
                    send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
                }
            } else if (path.equals("/petDog/course.faces") || path.equals("/petDog/shuoshuo.faces")) {
                String page = page(path.contains("course"), query == null ? "" : query.replaceFirst("^.*id=([0-9]+).*$", "$1"));
                send(ex, page == null ? 404 : 200, "text/html;charset=utf-8", (page == null ? "" : page).getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject reply;
                if (path.equals("/petDog/api/FileUpload")) {
                    reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                } else if (path.equals("/location/ip")) {
                    reply = ipLocation(ex.getRemoteAddress().getAddress().getHostAddress());
                } else {
                    String s = new String(body, StandardCharsets.UTF_8).trim();
                    JsonObject req = s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
                    reply = api(name.replaceFirst("\\.(faces|do)$", ""), req);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized JsonObject api(String name, JsonObject req) {
        // These three carry the user looked at, not the caller, in userid.
        User me = touch(req, !name.equals("UserInfoView") && !name.equals("ShuoshuoList") && !name.equals("UserSignList"));
        if (me == null && USER_CALLS.contains(name)) {
            return fail("用户不存在");
        }
        switch (name) {
            case "VersionUpdate": {
                JsonObject o = data.getAsJsonObject("version").deepCopy();
                o.addProperty("code", 0);
                return o;
            }
            case "UserLogin": {
                User u = byPhone(str(req, "phone"));
                if (u == null || !u.secret.equals(str(req, "secret"))) {
                    return fail("手机号或密码错误");
                }
                u.activeTime = now();
                JsonObject o = ok();
                o.addProperty("userid", "" + u.id);
                return o;
            }
            case "ValidatePhone": {
                String phone = str(req, "phone");
                int type = req.get("type").getAsInt();
                if (phone == null || phone.isEmpty()) {
                    return fail("请输入有效的手机号码");
                }
                if (type == 1 && byPhone(phone) != null) {
                    return fail("该手机号已注册");
                }
                checksums.put(phone + "|" + type, String.format("%06d", random.nextInt(1000000)));
                return ok();
            }
            case "UserRegister": {
                String phone = str(req, "phone");
                if (byPhone(phone) != null) {
                    return fail("该手机号已注册");
                }
                if (!useChecksum(phone, 1, str(req, "checksum"))) {
                    return fail("验证码错误");
                }
                User u = new User();
                u.id = ++seq;
                u.phone = phone;
                u.secret = str(req, "secret");
                u.gender = "1"; // the app reads every user's gender as set (CityAdapter, MyInfoActivity)
                u.token = newToken(u.id);
                u.aid = integer(req, "aid");
                u.activeTime = now();
                users.put(u.id, u);
                JsonObject o = ok();
                o.addProperty("userid", "" + u.id);
                return o;
            }
            case "ResetPassword": {
                String phone = str(req, "phone");
                User u = byPhone(phone);
                if (u == null) {
                    return fail("该手机号未注册");
                }
                if (!useChecksum(phone, 2, str(req, "checksum"))) {
                    return fail("验证码错误");
                }
                u.secret = String.format("%06d", random.nextInt(1000000));
                JsonObject o = ok();
                o.addProperty("pwd", u.secret);
                return o;
            }
            case "UserInfoUpdate":
                return updateUser(me, req);
            case "AddDefaultContact":
                me.contact = contact(req, "" + (++seq));
                return ok();
            case "UserInfoView": {
                JsonObject o = ok();
                o.addProperty("userid", me.id);
                o.addProperty("name", me.name);
                o.addProperty("gender", me.gender);
                o.addProperty("birthdate", me.birthdate);
                o.addProperty("logo", me.logo);
                o.addProperty("token", me.token);
                o.addProperty("phone", me.phone);
                o.addProperty("prop", me.prop);
                o.add("contactinfo", me.contact);
                return o;
            }
            case "JGRegister":
                me.rid = str(req, "channelId");
                return ok();
            case "ShuoshuoList":
                return shuoshuoList(req);
            case "ShuoshouPublish": {
                Item it = newItem(me, 1, 0, 0, req);
                it.addressid = integer(req, "addressid");
                it.questionType = integer(req, "questionType");
                return ok();
            }
            case "CommentList":
                return commentList(req);
            case "CommentPublish":
                return commentPublish(me, req);
            case "Zan":
                return zan(me, req);
            case "CourseList": {
                int type = req.get("type").getAsInt();
                List<JsonObject> lst = new ArrayList<>();
                for (JsonObject c : courses.values()) {
                    if (c.get("type").getAsInt() == type) {
                        lst.add(course(c));
                    }
                }
                return paged(lst, integer(req, "curpage"));
            }
            case "CourseDetail": {
                JsonObject c = courses.get(Integer.valueOf(str(req, "id")));
                if (c == null) {
                    return fail("未查询到结果");
                }
                JsonObject o = ok();
                o.add("data", course(c));
                return o;
            }
            case "OneDog": {
                Integer cityid = integer(req, "cityid");
                for (JsonObject d : dogs) {
                    if (d.get("onsaleFlag").getAsInt() == req.get("onsaleflag").getAsInt()
                            && (cityid == null || cityid.equals(integer(d, "cityid")))) {
                        JsonObject o = ok();
                        o.add("data", d);
                        return o;
                    }
                }
                return fail("未查询到结果");
            }
            case "DogList": {
                Integer cityid = integer(req, "cityid");
                String dogid = str(req, "dogid");
                int after = dogid == null || dogid.isEmpty() ? 0 : Integer.parseInt(dogid);
                JsonArray arr = new JsonArray();
                for (JsonObject d : dogs) {
                    if (arr.size() < PAGE && d.get("onsaleFlag").getAsInt() == req.get("onsaleflag").getAsInt()
                            && (cityid == null || cityid.equals(integer(d, "cityid")))
                            && Integer.parseInt(str(d, "id")) > after) {
                        arr.add(d);
                    }
                }
                JsonObject o = ok();
                o.add("data", arr);
                return o;
            }
            case "CityUserList": {
                String prefix = prefix(integer(req, "aid"));
                List<User> lst = new ArrayList<>();
                for (User u : users.values()) {
                    if (u != me && u.aid != null && (prefix == null || prefix.equals(prefix(u.aid)))) {
                        lst.add(u);
                    }
                }
                lst.sort((a, b) -> Long.compare(b.activeTime, a.activeTime));
                JsonArray arr = new JsonArray();
                for (User u : page(lst, u -> u.activeTime, longValue(req, "time"))) {
                    arr.add(userInfo(u));
                }
                return list(arr);
            }
            case "UserSignList": {
                String userid = str(req, "userid");
                List<Sign> lst = new ArrayList<>();
                for (int i = signs.size() - 1; i >= 0; i--) {
                    if (userid == null || userid.equals("" + signs.get(i).userid)) {
                        lst.add(signs.get(i));
                    }
                }
                JsonArray arr = new JsonArray();
                for (Sign s : page(lst, s -> s.time, longValue(req, "time"))) {
                    JsonObject u = userInfo(users.get(s.userid));
                    u.addProperty("sign", s.sign);
                    u.addProperty("time", fmt(s.time));
                    arr.add(u);
                }
                return list(arr);
            }
            case "NotifyHistory": {
                List<Notice> lst = new ArrayList<>();
                for (int i = notices.size() - 1; i >= 0; i--) {
                    if (me != null && notices.get(i).userid == me.id) {
                        lst.add(notices.get(i));
                    }
                }
                JsonArray arr = new JsonArray();
                for (Notice n : page(lst, n -> n.info.get("timestamp").getAsLong(), longValue(req, "timestamp"))) {
                    arr.add(n.info);
                }
                return list(arr);
            }
            case "Order":
            case "payFirst":
            case "paySecond":
                return order(me, req);
            case "orderFlag": {
                Payment p = payments.get(str(req, "orderNo"));
                if (p == null) {
                    return fail("未查询到结果");
                }
                JsonObject o = ok();
                o.addProperty("price", p.paid ? "" + p.amount : "0");
                return o;
            }
            case "orderLb": {
                // All of the user's orders, newest first; a page of them when curpage is sent.
                List<JsonObject> lst = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    if (me != null && orders.get(i).userid == me.id) {
                        lst.add(orders.get(i).info);
                    }
                }
                if (integer(req, "curpage") != null) {
                    return paged(lst, integer(req, "curpage"));
                }
                JsonArray arr = new JsonArray();
                lst.forEach(arr::add);
                return list(arr);
            }
            default:
                return null;
        }
    }

    /** The request's user; the caller is marked active (and located, when the request carries an area). */
    private static User touch(JsonObject req, boolean caller) {
        User u = null;
        try {
            u = users.get(Integer.valueOf(str(req, "userid")));
        } catch (NumberFormatException e) {
        }
        if (u != null && caller) {
            u.activeTime = now();
            if (integer(req, "aid") != null) {
                u.aid = integer(req, "aid");
            }
        }
        return u;
    }

    /** One request, one of four changes: signature, contact, password (with a type-3 code), or profile. */
    private static JsonObject updateUser(User u, JsonObject req) {
        if (str(req, "sign") != null) {
            u.sign = str(req, "sign");
            u.signTime = now() / 1000 * 1000;
            addSign(u, u.sign, u.signTime);
        } else if (req.has("contactinfo")) {
            JsonObject c = req.getAsJsonObject("contactinfo");
            if (u.contact == null || !str(u.contact, "id").equals(str(c, "id"))) {
                return fail("收货信息不存在");
            }
            u.contact = contact(c, str(c, "id"));
        } else if (str(req, "newsecret") != null) {
            if (!u.secret.equals(str(req, "oldsecret"))) {
                return fail("当前密码错误");
            }
            if (!useChecksum(u.phone, 3, str(req, "checksum"))) {
                return fail("验证码错误");
            }
            u.secret = str(req, "newsecret");
        } else {
            if (str(req, "name") != null) {
                u.name = str(req, "name");
            }
            if (str(req, "gender") != null) {
                u.gender = str(req, "gender");
            }
            if (str(req, "birthdate") != null) {
                u.birthdate = str(req, "birthdate");
            }
            if (str(req, "logo") != null) {
                u.logo = str(req, "logo");
            }
        }
        return ok();
    }

    /**
     * type 1: nearby (same city as addressid), 2: all, 3: the posts of req.userid, 4: the posts of
     * one questionType. Paged by stamp (seconds), see page(); page 1 (a refresh) starts from the newest.
     */
    private static JsonObject shuoshuoList(JsonObject req) {
        int type = req.get("type").getAsInt();
        String city = prefix(integer(req, "addressid"));
        Integer questionType = integer(req, "questionType");
        List<Item> lst = new ArrayList<>();
        for (int i = items.size() - 1; i >= 0; i--) {
            Item it = items.get(i);
            if (it.kind == 1
                    && (type != 1 || city == null || city.equals(prefix(it.addressid)))
                    && (type != 3 || String.valueOf(it.userid).equals(str(req, "userid")))
                    && (type != 4 || questionType == null || questionType.equals(it.questionType))) {
                lst.add(it);
            }
        }
        lst.sort((a, b) -> Long.compare(b.time, a.time));
        JsonArray arr = new JsonArray();
        Integer curpage = integer(req, "curpage");
        for (Item it : page(lst, it -> it.time / 1000, curpage == null || curpage > 1 ? longValue(req, "stamp") : null)) {
            arr.add(bean(it));
        }
        return list(arr);
    }

    /** The comments on a post (type 1), the replies to a comment (2) or the comments on a course (3). */
    private static JsonObject commentList(JsonObject req) {
        List<JsonObject> lst = new ArrayList<>();
        List<Item> children = children(req.get("type").getAsInt(), req.get("typeid").getAsInt());
        for (int i = children.size() - 1; i >= 0; i--) {
            lst.add(bean(children.get(i)));
        }
        return paged(lst, integer(req, "curpage"));
    }

    private static JsonObject commentPublish(User me, JsonObject req) {
        int type = req.get("type").getAsInt();
        int typeid = req.get("typeid").getAsInt();
        Item parent = type == 3 ? null : item(typeid);
        if (type == 3 ? !courses.containsKey(typeid) : parent == null) {
            return fail("内容不存在");
        }
        Item it = newItem(me, 2, type, typeid, req);
        if (parent != null && parent.userid != me.id) {
            JsonObject info = new JsonObject();
            if (parent.kind == 1) {
                info.add("comment", commentInfo(it));
            } else {
                info.add("reply", commentInfo(it));
                info.add("comment", commentInfo(parent));
            }
            info.add("shuoshuo", shuoshuoInfo(it));
            notice(parent.userid, info);
        }
        return ok();
    }

    /** A like on a post (type 1), a comment (2) or a course (3); a user's like counts once. */
    private static JsonObject zan(User me, JsonObject req) {
        int type = req.get("type").getAsInt();
        int typeid = req.get("typeid").getAsInt();
        if (type == 3) {
            if (!courses.containsKey(typeid)) {
                return fail("内容不存在");
            }
            courseZans.computeIfAbsent(typeid, k -> new HashSet<>()).add(me.id);
            return ok();
        }
        Item it = item(typeid);
        if (it == null) {
            return fail("内容不存在");
        }
        if (it.zans.add(me.id) && it.userid != me.id) {
            JsonObject info = new JsonObject();
            JsonObject zanflag = new JsonObject();
            zanflag.add("userinfo", userInfo(me));
            zanflag.addProperty("time", fmt(now()));
            info.add("zanflag", zanflag);
            if (it.kind == 2) {
                info.add("comment", commentInfo(it));
            }
            info.add("shuoshuo", shuoshuoInfo(it));
            notice(it.userid, info);
        }
        return ok();
    }

    /**
     * payFirst (and Order.faces) creates the order, paySecond pays the balance of one. Either makes
     * a bill (orderNo) when something is due and answers its amount (fee, what the app hands the
     * Alipay client) but no WeChat prepay_id: nothing is charged here, so orderFlag reports the
     * bill unpaid until a test calls markPaid.
     */
    private static JsonObject order(User me, JsonObject req) {
        Order o;
        if (str(req, "orderid") != null) {
            o = order(str(req, "orderid"));
            if (o == null || o.userid != me.id) {
                return fail("订单不存在");
            }
        } else {
            JsonObject dog = null;
            for (JsonObject d : dogs) {
                if (str(d, "id").equals(str(req, "dogid"))) {
                    dog = d;
                }
            }
            if (dog == null) {
                return fail("狗狗不存在");
            }
            o = new Order();
            o.id = ++seq;
            o.userid = me.id;
            o.info = new JsonObject();
            o.info.addProperty("ORDER_ID", "" + o.id);
            o.info.addProperty("status", 0);
            o.info.addProperty("orderTime", fmt(now()));
            o.info.addProperty("customerMemo", str(req, "customermemo"));
            o.info.addProperty("orderPrice", dog.get("price").getAsDouble());
            o.info.addProperty("orderPayedPrice", 0.0);
            o.info.add("contactinfo", contact(req, null));
            o.info.add("payinfo", new JsonArray());
            o.info.add("doginfo", dog.deepCopy());
            orders.add(o);
        }
        JsonObject r = ok();
        r.addProperty("orderid", "" + o.id);
        if (due(o) > 0) {
            Payment p = new Payment();
            p.orderId = o.id;
            p.amount = due(o);
            String orderNo = "PD" + o.id + "-" + (++seq);
            payments.put(orderNo, p);
            r.addProperty("orderNo", orderNo);
            r.addProperty("fee", "" + p.amount);
        } else if (str(req, "orderid") != null) {
            return fail("订单无需支付");
        }
        return r;
    }

    /** As the app's BaseProtocol.getPrice: full price, a 10% deposit, or the balance after it. */
    private static double due(Order o) {
        double price = o.info.get("orderPrice").getAsDouble();
        JsonArray payinfo = o.info.getAsJsonArray("payinfo");
        int flag = o.info.getAsJsonObject("doginfo").get("onsaleFlag").getAsInt();
        if (payinfo.size() == 0) {
            return flag == 1 ? price : flag == 2 ? Math.round(price * 10) / 100.0 : 0;
        }
        if (payinfo.size() == 1 && flag == 2) {
            return Math.round((price - payinfo.get(0).getAsJsonObject().get("price").getAsDouble()) * 100) / 100.0;
        }
        return 0;
    }

    private static Order order(String id) {
        for (Order o : orders) {
            if (("" + o.id).equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** Multipart POST with a part named "file": keeps the file and answers its new name. */
    private static JsonObject upload(String contentType, byte[] body) throws IOException {
        String boundary = contentType == null ? null : contentType.replaceFirst("^.*boundary=\"?([^\";]+)\"?.*$", "$1");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) {
                continue;
            }
            String filename = part.substring(0, head).replaceFirst("(?s)^.*filename=\"([^\"]*)\".*$", "$1");
            int dot = filename.lastIndexOf('.');
            String name = "u" + (++seq) + "_" + Instant.now().toEpochMilli() + (dot >= 0 ? filename.substring(dot).toLowerCase() : "");
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Files.write(new File(uploads, name).toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
            JsonObject o = ok();
            o.addProperty("filename", name);
            return o;
        }
        return fail("上传失败");
    }

    private static JsonObject ipLocation(String address) {
        // Only the addresses listed in the data file's iplocation table are answered, looked up by
        // the caller's own address, which is a loopback one on this listener; any other address
        // gets the error reply, where an IP location service would resolve it.
        JsonObject content = ipLocationDown ? null : data.getAsJsonObject("iplocation").getAsJsonObject(address);
        JsonObject o = new JsonObject();
        o.addProperty("status", content == null ? 1 : 0);
        if (content == null) {
            o.addProperty("message", "unknown address " + address);
        } else {
            o.addProperty("address", str(content, "address"));
            o.add("content", content);
        }
        return o;
    }

    private static String page(boolean course, String id) {
        if (!id.matches("[0-9]+")) {
            return null;
        }
        String title, body;
        if (course) {
            JsonObject c = courses.get(Integer.valueOf(id));
            if (c == null) {
                return null;
            }
            title = esc(str(c, "title"));
            body = str(c, "content");
        } else {
            Item it = item(Integer.parseInt(id));
            if (it == null || it.kind != 1) {
                return null;
            }
            User u = users.get(it.userid);
            title = "说说";
            StringBuilder sb = new StringBuilder("<p>" + esc(u == null || u.name == null ? "" : u.name) + " " + fmt(it.time) + "</p><p>" + esc(it.content) + "</p>");
            for (JsonElement r : it.res) {
                sb.append("<img src=\"/petDog/uploads/").append(esc(str(r.getAsJsonObject(), "path"))).append("\"/>");
            }
            body = sb.toString();
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    private static Item newItem(User me, int kind, int parentType, int parentId, JsonObject req) {
        Item it = new Item();
        it.id = ++seq;
        it.userid = me.id;
        it.kind = kind;
        it.parentType = parentType;
        it.parentId = parentId;
        it.content = str(req, "content");
        it.time = now();
        if (req.has("resourceinfos") && req.get("resourceinfos").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("resourceinfos")) {
                it.res.add(resource(e.getAsString()));
            }
        }
        items.add(it);
        return it;
    }

    private static JsonObject resource(String name) {
        JsonObject r = new JsonObject();
        r.addProperty("path", name);
        // The thumbnail names the full file here; no smaller copy is made.
        r.addProperty("thumbnail", name);
        int w = 0, h = 0;
        try {
            BufferedImage img = ImageIO.read(new File(uploads, new File(name).getName()));
            if (img != null) {
                w = img.getWidth();
                h = img.getHeight();
            }
        } catch (IOException e) {
        }
        r.addProperty("width", w);
        r.addProperty("height", h);
        return r;
    }

    private static Item item(int id) {
        for (Item it : items) {
            if (it.id == id) {
                return it;
            }
        }
        return null;
    }

    private static List<Item> children(int parentType, int parentId) {
        List<Item> lst = new ArrayList<>();
        for (Item it : items) {
            if (it.kind == 2 && it.parentType == parentType && it.parentId == parentId) {
                lst.add(it);
            }
        }
        return lst;
    }

    private static int count(int parentType, int parentId) {
        int n = 0;
        for (Item it : children(parentType, parentId)) {
            n += 1 + count(2, it.id);
        }
        return n;
    }

    /** A post or comment as the app's RecyclerBean; a comment carries its replies in data. */
    private static JsonObject bean(Item it) {
        User u = users.get(it.userid);
        JsonObject o = new JsonObject();
        o.addProperty("id", it.id);
        o.addProperty("userid", it.userid);
        o.addProperty("name", u == null ? null : u.name);
        o.add("userinfo", userInfo(u));
        o.addProperty("content", it.content);
        o.addProperty("time", fmt(it.time));
        o.addProperty("timestamp", it.time / 1000);
        o.add("resourceinfos", it.res);
        o.addProperty("upCount", it.seedUp + it.zans.size());
        o.addProperty("commentCount", count(it.kind == 1 ? 1 : 2, it.id));
        if (it.kind == 1) {
            o.add("addressinfo", address(it.addressid));
            // "0" marks a question (types 1-3), as GroupAdapter reads it; a shuoshuo (type 0 or none) is "1"
            o.addProperty("questionFlag", it.questionType != null && it.questionType > 0 ? "0" : "1");
        } else {
            JsonArray arr = new JsonArray();
            for (Item c : children(2, it.id)) {
                arr.add(bean(c));
            }
            o.add("data", arr);
        }
        return o;
    }

    private static JsonObject course(JsonObject c) {
        JsonObject o = c.deepCopy();
        int id = c.get("id").getAsInt();
        Set<Integer> zans = courseZans.get(id);
        o.addProperty("upCount", (c.has("upCount") ? c.get("upCount").getAsInt() : 0) + (zans == null ? 0 : zans.size()));
        o.addProperty("commentCount", count(3, id));
        return o;
    }

    private static JsonObject commentInfo(Item it) {
        JsonObject o = new JsonObject();
        o.addProperty("id", "" + it.id);
        o.add("userinfo", userInfo(users.get(it.userid)));
        o.addProperty("content", it.content);
        o.addProperty("time", fmt(it.time));
        o.add("resourceinfos", it.res);
        return o;
    }

    /** The post or course a post or comment belongs to, as AboutMeInfo.ShuoShuoInfo. */
    private static JsonObject shuoshuoInfo(Item it) {
        while (it != null && it.kind == 2 && it.parentType != 3) {
            it = item(it.parentId);
        }
        JsonObject o = new JsonObject();
        if (it != null && it.kind == 2) {
            JsonObject c = courses.get(it.parentId);
            o.addProperty("id", "" + it.parentId);
            o.addProperty("title", str(c, "title"));
            o.add("userinfo", userInfo(users.get(integer(c, "userid"))));
            o.addProperty("content", str(c, "title"));
        } else if (it != null) {
            o.addProperty("id", "" + it.id);
            o.add("userinfo", userInfo(users.get(it.userid)));
            o.addProperty("content", it.content);
            o.add("resourceinfos", it.res);
        }
        return o;
    }

    private static void notice(int userid, JsonObject info) {
        Notice n = new Notice();
        n.userid = userid;
        n.info = info;
        info.addProperty("timestamp", now() / 1000);
        notices.add(n);
    }

    private static void addSign(User u, String sign, long time) {
        Sign s = new Sign();
        s.userid = u.id;
        s.sign = sign;
        s.time = time;
        signs.add(s);
    }

    /** A user as the app's protocol.bean.UserInfo, without phone, contact and token. */
    private static JsonObject userInfo(User u) {
        if (u == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("logo", u.logo);
        o.addProperty("gender", u.gender);
        o.addProperty("birthdate", u.birthdate);
        o.addProperty("sign", u.sign);
        o.addProperty("prop", u.prop);
        o.addProperty("activeTime", u.activeTime);
        o.addProperty("time", u.signTime == 0 ? null : fmt(u.signTime));
        return o;
    }

    private static JsonObject contact(JsonObject src, String id) {
        JsonObject c = new JsonObject();
        Integer zoneid = integer(src, "zoneid");
        c.addProperty("id", id);
        c.addProperty("zoneid", zoneid);
        c.addProperty("address", str(src, "address"));
        c.addProperty("name", str(src, "name"));
        c.addProperty("phone", str(src, "phone"));
        JsonObject a = address(zoneid);
        if (a != null) {
            c.addProperty("pname", str(a, "pname"));
            c.addProperty("cname", str(a, "cname"));
            c.addProperty("zname", str(a, "zname"));
        }
        return c;
    }

    /** An area id as the app's AddressInfo, named from the data file's zones table. */
    private static JsonObject address(Integer id) {
        JsonArray names = id == null ? null : data.getAsJsonObject("zones").getAsJsonArray("" + id);
        if (names == null) {
            return null;
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("pname", names.get(0).getAsString());
        a.addProperty("cname", names.get(1).getAsString());
        a.addProperty("zname", names.get(2).getAsString());
        return a;
    }

    /** The city part of an area id: its first four digits. */
    private static String prefix(Integer aid) {
        if (aid == null) {
            return null;
        }
        String s = "" + aid;
        return s.length() > 4 ? s.substring(0, 4) : s;
    }

    /**
     * A page of a newest-first list. The cursor is the stamp of the last item the client holds; the
     * page starts after it. Any other cursor (the client's "now") starts from the newest; so does
     * one matching only the newest items, fewer than a page (made in the second of a refresh: a
     * client asks for more only after a full page).
     */
    private static <T> List<T> page(List<T> lst, ToLongFunction<T> stamp, Long cursor) {
        int start = 0;
        for (int i = 0; cursor != null && i < lst.size(); i++) {
            if (stamp.applyAsLong(lst.get(i)) == cursor) {
                start = i + 1;
            }
        }
        if (start < PAGE && start > 0 && stamp.applyAsLong(lst.get(0)) == cursor) {
            start = 0;
        }
        return lst.subList(start, Math.min(lst.size(), start + PAGE));
    }

    private static JsonObject paged(List<JsonObject> lst, Integer curpage) {
        int page = curpage == null || curpage < 1 ? 1 : curpage;
        JsonArray arr = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(lst.size(), page * PAGE); i++) {
            arr.add(lst.get(i));
        }
        JsonObject o = list(arr);
        o.addProperty("curpage", page);
        o.addProperty("totalpages", (lst.size() + PAGE - 1) / PAGE);
        return o;
    }

    private static JsonObject list(JsonArray arr) {
        JsonObject o = ok();
        o.add("data", arr);
        return o;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", msg);
        return o;
    }

    private static boolean useChecksum(String phone, int type, String code) {
        String key = phone + "|" + type;
        if (code != null && code.equals(checksums.get(key))) {
            checksums.remove(key);
            return true;
        }
        return false;
    }

    private static User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private static String newToken(int id) {
        return "tk" + id + "x" + Integer.toHexString(random.nextInt());
    }

    /** The real clock: under Robolectric the app's System.currentTimeMillis is a fake one. */
    private static long now() {
        return Instant.now().toEpochMilli();
    }

    private static String fmt(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static long parse(String time) {
        try {
            return time == null ? now() : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Integer integer(JsonObject o, String key) {
        String s = str(o, key);
        return s == null || s.isEmpty() ? null : Integer.valueOf(s);
    }

    private static Long longValue(JsonObject o, String key) {
        String s = str(o, key);
        return s == null || s.isEmpty() ? null : Long.valueOf(s);
    }
}
