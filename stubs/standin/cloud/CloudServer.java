/*
 * Stand-in for the vendor's cloud backend, which cannot be had here: a small in-memory HTTP server on loopback
 * for the app's ApiService paths (at /) and the dtcloud SDK's request paths (at /index.php/). It checks the sign,
 * decrypts the AES fields the way the app and the SDK encrypt them, keeps what the app sends (users, devices,
 * shares, filters, orders, addresses, service requests, messages ...) and answers from it. Payment is never
 * completed and the SDK's package validation is always refused. Runs in-process (start) or alone (main).
 */
package standin.cloud;

import com.bradavan.dtjingshuiqi.common.Constants;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CloudServer {
    /** 验证码：短信无法发送，固定为此值 */
    public static final String VCODE = "123456";
    private static final int PAGE_SIZE = 20;
    private static final String[] STATE_NAMES = {"", "冲洗", "检修", "水满", "制水", "", "缺水", "", "", "电源"};
    /** 品牌 -> 系列 -> 型号 */
    private static final Map<String, Map<String, List<String>>> CATALOGUE = Collections.singletonMap("Bradavan",
            Collections.singletonMap("RO", Arrays.asList("R5", "R7")));
    private static final String[] SERVICE_STEPS = {"", "提交申请", "已受理", "已派工程师", "工程师已出发", "服务中", "服务完成", "", "已评价"};

    private final HttpServer server;
    private final Gson gson = new Gson();
    private int nextId = 1000;
    private final Map<String, Row> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> vcodes = new HashMap<>();
    private final Map<String, Row> bindings = new LinkedHashMap<>();
    private final Map<String, Row> devices = new LinkedHashMap<>();
    private final List<Row> shares = new ArrayList<>();
    private final List<Row> orders = new ArrayList<>();
    private final List<Row> deposits = new ArrayList<>();
    private final List<Row> addresses = new ArrayList<>();
    private final List<Row> services = new ArrayList<>();
    private final List<Row> messages = new ArrayList<>();
    private final List<Row> feedbacks = new ArrayList<>();
    private final List<Row> timers = new ArrayList<>();
    private final List<Row> gprsCommands = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String[]> qrModels = new HashMap<>();
    private final Map<String, Boolean> failures = new HashMap<>();

    /** A JSON object. */
    static class Row extends LinkedHashMap<String, Object> {
        Row with(String key, Object value) {
            put(key, value);
            return this;
        }

        String s(String key) {
            Object v = get(key);
            return v == null ? null : v.toString();
        }
    }

    private CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        // 设备二维码 -> 型号(model_id)
        qrModels.put("ACCF23000001", new String[]{"1"});
        qrModels.put("ACCF23000002", new String[]{"2"});
    }

    public static CloudServer start(int port) throws IOException {
        CloudServer cloud = new CloudServer(port);
        cloud.server.start();
        return cloud;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The app's Constants.BASE_URL. */
    public String appBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The SDK's cloud URL (DtCloudManager.setUrlFormal / setUrlTest). */
    public String sdkBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/index.php/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A device's QR code that the catalogue knows: connect type 3 (model R5) or 1 (model R7, Wi-Fi pairing). */
    public synchronized void addDeviceCode(String qrText, String modelId) {
        qrModels.put(qrText, new String[]{modelId});
    }

    /** The service engineers finish every open request (the step at which it can be rated). */
    public synchronized void completeServiceOrders() {
        for (Row order : services) {
            while ((Integer) order.get("step") < 6) advance(order);
        }
    }

    /** A registered user, as if they had registered with the app. */
    public synchronized void addUser(String phone, String password) {
        if (userByPhone(phone) == null) {
            vcodes.put(phone + "/1", VCODE);
            register(phone, password, VCODE);
        }
    }

    /** A device bound to the user with this phone, as if bound in the app; gives its device_id. */
    public synchronized String bindDevice(String phone, String mac, String modelId) {
        Row user = userByPhone(phone);
        bind(user, mac, "DT净水器", "2", modelId, new HashMap<String, String>());
        return devices.get(mac).s("device_id");
    }

    /** The device's deposit and a package 体验套餐, as if paid for in a shop: payment in the app is never completed. */
    public synchronized void paidInShop(String deviceId) {
        for (Row d : deposits) {
            if (d.s("device_id").equals(deviceId)) d.put("paid", true);
        }
        device(deviceId).put("purchased", Collections.singletonList(new Row().with("name", "体验套餐")
                .with("total", 1000).with("surplus", 800).with("unit_type", 1)));
    }

    /** A message the backend sends to the user with this phone. */
    public synchronized void sendMessage(String phone, String title, String content) {
        Row user = userByPhone(phone);
        if (user != null) addMessage(user.s("uid"), title, content);
    }

    /** A test's own call: the next call of this route is refused (errcode 500) or, when lost, not answered (HTTP 503). */
    public synchronized void failNext(String route, boolean lost) {
        failures.put(route, lost);
    }

    /** What the GPRS devices were told through the cloud. */
    public synchronized List<Map<String, Object>> gprsCommands() {
        return new ArrayList<Map<String, Object>>(gprsCommands);
    }

    public static void main(String[] args) throws IOException {
        CloudServer cloud = start(args.length > 0 ? Integer.parseInt(args[0]) : 8880);
        System.out.println("cloud stand-in: app " + cloud.appBaseUrl() + " sdk " + cloud.sdkBaseUrl());
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        byte[] body;
        Boolean lost = null;
        String path = ex.getRequestURI().getPath();
        String contentType = "application/json; charset=utf-8";
        if (path.startsWith("/static/")) {
            String name = path.substring("/static/".length());
            if (uploads.containsKey(name)) {
                body = uploads.get(name);
                contentType = "image/jpeg";
            } else if (name.endsWith(".png") || name.endsWith(".jpg")) {
                body = Images.png(64, 48);
                contentType = "image/png";
            } else {
                body = ("<html><head><meta charset=\"utf-8\"></head><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                contentType = "text/html; charset=utf-8";
            }
        } else {
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseBody(ex, params, files);
            boolean sdk = path.startsWith("/index.php/");
            String route = (sdk ? path.substring("/index.php/".length()) : path.substring(1)).toLowerCase();
            Object result;
            synchronized (this) {
                lost = failures.remove(route);
                result = lost != null ? err(500, "服务器繁忙") : dispatch(sdk, route, params, files);
            }
            body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(lost != null && lost ? 503 : 200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseBody(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        byte[] data = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(data, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) files.put(name.group(1), bytes);
                else params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        } else {
            String query = ex.getRequestURI().getRawQuery();
            String form = new String(data, StandardCharsets.UTF_8) + (query == null ? "" : "&" + query);
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    // ---------------------------------------------------------------- rules shared with the app and the SDK

    /** Sign: the fields but sign, sorted by key, as k=v joined by &, then &key=SIGN_EXTRA, MD5 in hex. */
    static String sign(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (!"sign".equals(key)) sb.append(key).append('=').append(params.get(key)).append('&');
        }
        sb.append("key=").append(Constants.SIGN_EXTRA);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/CBC/PKCS5Padding with Constants.AES_KEY, zero IV, Base64: as AES256Cipher and the SDK's Crypto. */
    static String aes(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Constants.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String decrypt(String text) {
        return text == null ? null : aes(Cipher.DECRYPT_MODE, text);
    }

    // ---------------------------------------------------------------- envelope

    private static Row ok(Object data) {
        Row row = new Row().with("errcode", 0).with("errmsg", "成功");
        if (data != null) row.put("data", data);
        return row;
    }

    private static Row err(int code, String msg) {
        return new Row().with("errcode", code).with("errmsg", msg);
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static <T> List<T> page(List<T> all, String page, int size) {
        int p = page == null ? 1 : Math.max(1, Integer.parseInt(page));
        int from = Math.min(all.size(), (p - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private Row userByPhone(String phone) {
        for (Row user : users.values()) {
            if (user.s("phone").equals(phone)) return user;
        }
        return null;
    }

    private String login(Row user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.s("uid"));
        return token;
    }

    // ---------------------------------------------------------------- routing

    private static final List<String> ANONYMOUS = Arrays.asList("user/send_vcode", "user/register", "user/login",
            "user/reset_pwd", "jpush/upload_device_token", "user_msg/get_red_dot", "ad/get_ad", "ad/get_filter_ad",
            "information/get_list", "information/get_detail", "shop/login_shop", "new/user/login", "new/user/register",
            "new/user/reset_pwd", "new/user/send_vcode", "new/user/third_login", "app/validate_package");

    private Object dispatch(boolean sdk, String route, Map<String, String> p, Map<String, byte[]> files) {
        if (p.containsKey("sign") && !sign(p).equalsIgnoreCase(p.get("sign"))) {
            return err(400001, "签名错误");
        }
        String uid = null;
        if (p.get("uid") != null && p.get("token") != null && !p.get("uid").isEmpty()) {
            uid = tokens.get(p.get("token"));
            if (uid == null || !uid.equals(p.get("uid"))) {
                return err(400006, "登录已失效，请重新登录");
            }
        }
        if (uid == null && !ANONYMOUS.contains(route)) {
            return err(400005, "请先登录");
        }
        Row user = uid == null ? null : users.get(uid);
        return sdk ? sdkRoute(route, p, files, user) : appRoute(route, p, files, user);
    }

    private Object appRoute(String route, Map<String, String> p, Map<String, byte[]> files, Row user) {
        switch (route) {
            case "user/send_vcode": return sendVcode(decrypt(p.get("username")), p.get("type"));
            case "user/register": return register(decrypt(p.get("username")), decrypt(p.get("password")), p.get("vcode"));
            case "user/login": return loginUser(decrypt(p.get("username")), decrypt(p.get("password")));
            case "user/reset_pwd": return resetPassword(decrypt(p.get("username")), decrypt(p.get("password")), p.get("vcode"));
            case "user/change_pwd": return changePassword(user, decrypt(p.get("old_pwd")), decrypt(p.get("new_pwd")));
            case "user/get_user_info": return userInfo(user);
            case "user/set_user_info": return setUserInfo(user, p, files.get("image"));
            case "jpush/upload_device_token": return registerPush(user, p.get("device_token"));
            case "device/brands": return ok(new Row().with("brand_names", CATALOGUE.keySet()));
            case "device/brand_series": return seriesOf(p.get("brand"));
            case "device/brand_series_model": return modelsOf(p.get("brand"), p.get("series"));
            case "device/get_bsm_info": return deviceType(p);
            case "device/bind_device": return bind(user, p.get("device_mac"), p.get("name"), p.get("type"), p.get("model_id"), p);
            case "device/device_list": return ok(page(visibleBindings(user), p.get("page"), PAGE_SIZE));
            case "device/delete_device": return unbind(user, p.get("device_id"));
            case "device/device_info": return deviceInfo(p.get("device_id"));
            case "device/edit_device_info": return editDevice(user, p);
            case "device/device_dashboard": return dashboard(p.get("device_id"));
            case "device/set_switch": return setState(p.get("device_id"), 9, p.get("switch"));
            case "device/set_wash_switch": return setState(p.get("device_id"), 1, p.get("switch"));
            case "device/share": return share(user, bindings.get(p.get("id")), p.get("mobile"));
            case "device/get_my_share": return ok(page(sharesOf(p.get("device_id")), p.get("page"), PAGE_SIZE));
            case "device/del_my_share": return deleteShare(p.get("id"));
            case "device/device_filters": return filters(p.get("device_id"));
            case "device/need_replace_filters": return filterPercents(p.get("device_id"));
            case "device/reset_filter": return resetFilter(p.get("device_id"), p.get("type"), "-");
            case "device/reset_filter_verify": return resetFilter(p.get("device_id"), p.get("type"), p.get("serial_no"));
            case "device/filter_reset_log": return resetLog(p.get("device_id"));
            case "ad/get_filter_ad": return filterAds();
            case "lease_package/get_package_for_pay": return ok(Arrays.asList(
                    new Row().with("id", "1").with("name", "包年套餐").with("amount", "1").with("unit", "1").with("money", "599")
                            .with("discount_amount", "0").with("discount_money", "0").with("is_discount", "0"),
                    new Row().with("id", "2").with("name", "包月套餐").with("amount", "12").with("unit", "2").with("money", "199")
                            .with("discount_amount", "0").with("discount_money", "0").with("is_discount", "0")));
            case "lease_package/get_package_for_paid": return purchased(p.get("device_id"));
            case "lease_deposit/get_pay_deposit_device": return depositList(user, p.get("type"), p.get("page"));
            case "order/create_order": return createOrder(user, p);
            case "server/model_menu": return ok(Collections.singletonList(new Row().with("name", "Bradavan").with("series",
                    Collections.singletonList(new Row().with("name", "RO").with("types",
                            Arrays.asList(new Row().with("name", "R5"), new Row().with("name", "R7")))))));
            case "server/questions": return ok(Arrays.asList(new Row().with("id", "1").with("name", "不出水"),
                    new Row().with("id", "2").with("name", "漏水"), new Row().with("id", "3").with("name", "水质异常")));
            case "server/install": return applyService(user, 1, p, "安装申请已提交");
            case "server/uninstall": return applyService(user, 2, p, "拆机申请已提交");
            case "server/after_sale": return applyService(user, 3, p, "售后申请已提交");
            case "server/lists": return serviceList(user, p.get("page"));
            case "server/detail": return serviceDetail(user, p.get("id"));
            case "server/star": return rateService(user, p);
            case "upload/upload_image": return uploadImage(files.get("myfile"));
            case "feedback/add": return addFeedback(user, p);
            case "area/get_list": return ok(Collections.singletonList(new Row().with("id", "440000").with("name", "广东省").with("city",
                    Arrays.asList(new Row().with("id", "440300").with("name", "深圳市").with("county", Arrays.asList(
                            new Row().with("id", "440305").with("name", "南山区"), new Row().with("id", "440304").with("name", "福田区"))),
                            new Row().with("id", "440100").with("name", "广州市").with("county", Collections.singletonList(
                                    new Row().with("id", "440106").with("name", "天河区")))))));
            case "user_address/get_list": return ok(page(addressesOf(user), p.get("page"), 10));
            case "user_address/get_detail": return addressDetail(user, p.get("id"));
            case "user_address/add": return saveAddress(user, new Row().with("id", id()).with("uid", user.s("uid")), p, true);
            case "user_address/edit": return editAddress(user, p);
            case "user_address/del": return deleteAddress(user, p.get("id"));
            case "user_msg/get_list": return ok(page(messagesOf(user), p.get("page"), PAGE_SIZE));
            case "user_msg/get_detail": return messageDetail(user, p.get("id"));
            case "user_msg/del": return deleteMessage(user, p.get("ids_str"));
            case "user_msg/get_red_dot": return redDot(user);
            case "ad/get_ad": return ok(new Row().with("image", "banner1.png,banner2.png").with("url", staticUrl("ad.html")).with("id", "1"))
                    .with("domain", staticUrl(""));
            case "information/get_list": return news(p.get("page"));
            case "information/get_detail": return newsDetail(p.get("id"));
            case "shop/login_shop": return shop(user);
            case "shop/jump": return ok(new Row().with("url", staticUrl("shop/product_" + p.get("product_id") + ".html")));
            default: return err(404, "无此接口: " + route);
        }
    }

    private Object sdkRoute(String route, Map<String, String> p, Map<String, byte[]> files, Row user) {
        switch (route) {
            case "new/user/send_vcode": return sendVcode(decrypt(p.get("username")), p.get("type"));
            case "new/user/register": return register(decrypt(p.get("username")), decrypt(p.get("password")), p.get("vcode"));
            case "new/user/login": return loginUser(decrypt(p.get("username")), decrypt(p.get("password")));
            case "new/user/reset_pwd": return resetPassword(decrypt(p.get("username")), decrypt(p.get("password")), p.get("vcode"));
            case "new/user/third_login": return thirdLogin(p.get("openid"), p.get("type"));
            case "new/user/get_user_info": return userInfo(user);
            case "new/user/set_user_info": return setUserInfo(user, p, null);
            case "new/user/change_pwd": return changePassword(user, decrypt(p.get("old_pwd")), decrypt(p.get("new_pwd")));
            case "new/user/set_avatar": return setUserInfo(user, p, files.get("avatar"));
            case "new/feedback/add": return addFeedback(user, p);
            case "new/timer/save": return saveTimer(user, p);
            case "new/timer/set_switch": return timerSwitch(user, p.get("id"), p.get("switch"));
            case "new/timer/delete": return deleteTimer(user, p.get("id"));
            case "new/timer/get_list": return timerList(user, p.get("device_mac"));
            case "device/bind": return bind(user, p.get("device_mac"), p.get("name"), p.get("type"), p.get("type"), p);
            case "device/bind_gprs": return bind(user, p.get("device_imei"), p.get("name"), p.get("type"), p.get("type"), p);
            case "device/get_user_devices": return userDevices(user);
            case "device/del_user_device": return bindings.containsKey(p.get("id"))
                    ? unbind(user, bindings.get(p.get("id")).s("device_id")) : err(400011, "没有数据");
            case "device/rename": return rename(user, p.get("id"), p.get("name"));
            case "device/share": return share(user, bindings.get(p.get("id")), p.get("mobile"));
            case "device/share_users": return ok(sharesOf(p.get("device_id")));
            case "device/del_share": return deleteShare(p.get("delete_id"));
            case "pwaterpurifier/device/control_gprs_device": return controlGprs(user, p);
            case "app/validate_package": return err(40001, "应用未授权");
            default: return err(404, "无此接口: " + route);
        }
    }

    private String staticUrl(String name) {
        return "http://127.0.0.1:" + getPort() + "/static/" + name;
    }

    // ---------------------------------------------------------------- users

    private Object sendVcode(String phone, String type) {
        if (phone == null || !phone.matches("1\\d{10}")) return err(400002, "手机号格式错误");
        if ("1".equals(type) && userByPhone(phone) != null) return err(400003, "该手机号已注册");
        if ("2".equals(type) && userByPhone(phone) == null) return err(400004, "该手机号未注册");
        vcodes.put(phone + "/" + type, VCODE);
        return ok(null).with("errmsg", "验证码已发送");
    }

    private boolean checkVcode(String phone, String type, String vcode) {
        return vcode != null && vcode.equals(vcodes.get(phone + "/" + type));
    }

    private Object register(String phone, String password, String vcode) {
        if (phone == null || password == null) return err(400002, "参数错误");
        if (userByPhone(phone) != null) return err(400003, "该手机号已注册");
        if (!checkVcode(phone, "1", vcode)) return err(400007, "验证码错误");
        vcodes.remove(phone + "/1");
        Row user = new Row().with("uid", id()).with("phone", phone).with("password", password).with("nickname", phone)
                .with("signature", "").with("sex", "1").with("birth", "").with("province", "").with("province_code", "")
                .with("city", "").with("city_code", "").with("district", "").with("district_code", "").with("address", "")
                .with("image", "");
        users.put(user.s("uid"), user);
        addMessage(user.s("uid"), "欢迎使用DT净水器", "感谢您注册DT净水器，添加设备即可开始使用。");
        return ok(new Row().with("uid", user.s("uid")).with("token", login(user)));
    }

    private Object loginUser(String phone, String password) {
        Row user = phone == null ? null : userByPhone(phone);
        if (user == null || !user.s("password").equals(password)) return err(400004, "用户名或密码错误");
        return ok(new Row().with("uid", user.s("uid")).with("token", login(user)).with("time", now()));
    }

    private Object thirdLogin(String openid, String type) {
        if (openid == null || openid.isEmpty()) return err(400002, "参数错误");
        Row user = userByPhone("openid:" + type + ":" + openid);
        if (user == null) {
            user = new Row().with("uid", id()).with("phone", "openid:" + type + ":" + openid).with("password", "")
                    .with("nickname", "用户" + openid);
            users.put(user.s("uid"), user);
        }
        return ok(new Row().with("uid", user.s("uid")).with("token", login(user)));
    }

    private Object resetPassword(String phone, String password, String vcode) {
        Row user = phone == null ? null : userByPhone(phone);
        if (user == null) return err(400004, "该手机号未注册");
        if (!checkVcode(phone, "2", vcode)) return err(400007, "验证码错误");
        vcodes.remove(phone + "/2");
        user.put("password", password);
        return ok(null).with("errmsg", "密码已重置");
    }

    private Object changePassword(Row user, String oldPassword, String newPassword) {
        if (!user.s("password").equals(oldPassword)) return err(400008, "原密码错误");
        user.put("password", newPassword);
        tokens.values().removeIf(uid -> uid.equals(user.s("uid")));
        return ok(null).with("errmsg", "密码已修改，请重新登录");
    }

    private Object userInfo(Row user) {
        Row info = new Row();
        for (String key : Arrays.asList("nickname", "signature", "sex", "birth", "province", "province_code", "city",
                "city_code", "district", "district_code", "address", "image")) {
            info.put(key, user.get(key) == null ? "" : user.get(key));
        }
        info.put("mobile", aes(Cipher.ENCRYPT_MODE, user.s("phone")));
        return ok(info);
    }

    private Object setUserInfo(Row user, Map<String, String> p, byte[] image) {
        for (String key : Arrays.asList("nickname", "signature", "sex", "birth", "province", "province_code", "city",
                "city_code", "district", "district_code", "address", "height", "weight")) {
            if (p.get(key) != null) user.put(key, p.get(key));
        }
        if (image != null) {
            String name = "avatar_" + id() + ".jpg";
            uploads.put(name, image);
            user.put("image", staticUrl(name));
        }
        return ok(null).with("errmsg", "保存成功");
    }

    private Object registerPush(Row user, String deviceToken) {
        if (user != null) user.put("device_token", deviceToken);
        return ok(null);
    }

    // ---------------------------------------------------------------- devices

    private Object deviceType(Map<String, String> p) {
        String modelId;
        if (p.get("model") != null) {
            modelId = "R7".equals(p.get("model")) ? "2" : "R5".equals(p.get("model")) ? "1" : null;
        } else {
            String[] model = qrModels.get(p.get("mac"));
            modelId = model == null ? null : model[0];
        }
        if (modelId == null) return err(400011, "未找到该设备型号");
        return ok(new Row().with("model_id", modelId).with("type", "2").with("connect_type", "2".equals(modelId) ? 1 : 3));
    }

    private Object seriesOf(String brand) {
        Map<String, List<String>> series = CATALOGUE.get(brand);
        return series == null ? err(400011, "没有数据") : ok(new Row().with("series_names", series.keySet()));
    }

    private Object modelsOf(String brand, String series) {
        List<String> models = CATALOGUE.containsKey(brand) ? CATALOGUE.get(brand).get(series) : null;
        return models == null ? err(400011, "没有数据") : ok(new Row().with("model_names", models));
    }

    private Row bindingOf(Row user, String deviceId) {
        for (Row binding : visibleBindings(user)) {
            if (binding.s("device_id").equals(deviceId)) return binding;
        }
        return null;
    }

    private List<Row> visibleBindings(Row user) {
        List<Row> list = new ArrayList<>();
        for (Row binding : bindings.values()) {
            if (binding.s("admin_uid").equals(user.s("uid"))) list.add(binding);
        }
        for (Row share : shares) {
            if (share.s("uid").equals(user.s("uid")) && bindings.containsKey(share.s("binding_id"))) {
                list.add(bindings.get(share.s("binding_id")));
            }
        }
        return list;
    }

    private Object bind(Row user, String mac, String name, String type, String modelId, Map<String, String> p) {
        if (mac == null || mac.isEmpty()) return err(400002, "设备号不能为空");
        for (Row binding : visibleBindings(user)) {
            if (binding.s("mac").equals(mac)) {
                return err(400010, "设备已绑定").with("data", new Row().with("device_id", binding.s("device_id")).with("id", binding.s("id")));
            }
        }
        Row device = devices.get(mac);
        if (device == null) {
            device = new Row().with("device_id", id()).with("mac", mac).with("before_tds", "186").with("after_tds", "12");
            int[] states = new int[10];
            states[4] = 1;
            states[9] = 1;
            device.put("states", states);
            List<Row> filters = new ArrayList<>();
            for (int i = 1; i <= 5; i++) {
                filters.add(new Row().with("type", String.valueOf(i)).with("total_flow", 5000).with("usage_flow", 400 * i)
                        .with("total_time", 4320).with("usage_time", 360 * i).with("resets", new ArrayList<String>()));
            }
            device.put("filters", filters);
            devices.put(mac, device);
        }
        Row binding = new Row().with("id", id()).with("device_id", device.s("device_id"))
                .with("device_name", name == null ? "DT净水器" : name).with("mac", mac).with("admin_uid", user.s("uid"))
                .with("filter_verify", "2".equals(modelId) ? "1" : "0").with("filter_type", "3").with("netstate", 1)
                .with("type", type).with("model_id", modelId).with("province", p.get("province")).with("city", p.get("city"))
                .with("district", p.get("district")).with("address", "");
        bindings.put(binding.s("id"), binding);
        deposits.add(new Row().with("uid", user.s("uid")).with("device_id", device.s("device_id")).with("deposit", "500")
                .with("name", binding.s("device_name")).with("lease_id", id()).with("paid", false));
        return ok(new Row().with("device_id", device.s("device_id")).with("id", binding.s("id"))).with("errmsg", "绑定成功");
    }

    private Object unbind(Row user, String deviceId) {
        Row binding = bindingOf(user, deviceId);
        if (binding == null) return err(400011, "没有数据");
        if (binding.s("admin_uid").equals(user.s("uid"))) {
            bindings.remove(binding.s("id"));
            shares.removeIf(share -> share.s("binding_id").equals(binding.s("id")));
        } else {
            shares.removeIf(share -> share.s("binding_id").equals(binding.s("id")) && share.s("uid").equals(user.s("uid")));
        }
        return ok(null).with("errmsg", "解绑成功");
    }

    private Object deviceInfo(String deviceId) {
        for (Row binding : bindings.values()) {
            if (binding.s("device_id").equals(deviceId)) {
                return ok(new Row().with("device_name", binding.s("device_name")).with("address", binding.s("address"))
                        .with("province", binding.s("province")).with("city", binding.s("city")).with("district", binding.s("district")));
            }
        }
        return err(400011, "没有数据");
    }

    private Object editDevice(Row user, Map<String, String> p) {
        Row binding = bindingOf(user, p.get("device_id"));
        if (binding == null) return err(400011, "没有数据");
        if (!binding.s("admin_uid").equals(user.s("uid"))) return err(400009, "只有管理员可以编辑设备");
        binding.put("device_name", p.get("device_name"));
        for (String key : Arrays.asList("province", "city", "district", "address")) {
            if (p.get(key) != null) binding.put(key, p.get(key));
        }
        return ok(null).with("errmsg", "保存成功");
    }

    private Object rename(Row user, String id, String name) {
        Row binding = bindings.get(id);
        if (binding == null || !binding.s("admin_uid").equals(user.s("uid"))) return err(400011, "没有数据");
        binding.put("device_name", name);
        return ok(null);
    }

    private Row device(String deviceId) {
        for (Row device : devices.values()) {
            if (device.s("device_id").equals(deviceId)) return device;
        }
        return null;
    }

    private Object dashboard(String deviceId) {
        Row device = device(deviceId);
        if (device == null) return err(400011, "没有数据");
        int[] states = (int[]) device.get("states");
        List<Row> list = new ArrayList<>();
        for (int code : new int[]{4, 1, 3, 6, 2, 9}) {
            list.add(new Row().with("state_code", code).with("value", states[code]).with("name", STATE_NAMES[code]));
        }
        return ok(new Row().with("states", list).with("before_tds", device.s("before_tds")).with("after_tds", device.s("after_tds")));
    }

    private Object setState(String deviceId, int code, String value) {
        Row device = device(deviceId);
        if (device == null) return err(400011, "没有数据");
        int[] states = (int[]) device.get("states");
        if (code == 1 && states[9] == 0) return err(400014, "设备已关机，不能冲洗");
        states[code] = "1".equals(value) ? 1 : 0;
        if (code == 9) states[4] = states[9];
        return ok(null).with("errmsg", "设置成功");
    }

    private Object share(Row user, Row binding, String mobile) {
        if (binding == null || !binding.s("admin_uid").equals(user.s("uid"))) return err(400011, "没有数据");
        Row target = mobile == null ? null : userByPhone(mobile);
        if (target == null) return err(400012, "该用户未注册");
        if (target == user) return err(400013, "不能共享给自己");
        for (Row share : shares) {
            if (share.s("binding_id").equals(binding.s("id")) && share.s("uid").equals(target.s("uid"))) return err(400010, "已共享给该用户");
        }
        shares.add(new Row().with("id", id()).with("binding_id", binding.s("id")).with("device_id", binding.s("device_id"))
                .with("uid", target.s("uid")).with("ctime", now()).with("mobile", mobile));
        return ok(null).with("errmsg", "共享成功");
    }

    private List<Row> sharesOf(String deviceId) {
        List<Row> list = new ArrayList<>();
        for (Row share : shares) {
            if (share.s("device_id").equals(deviceId)) list.add(share);
        }
        return list;
    }

    private Object deleteShare(String id) {
        return shares.removeIf(share -> share.s("id").equals(id)) ? ok(null).with("errmsg", "已取消共享") : err(400011, "没有数据");
    }

    @SuppressWarnings("unchecked")
    private List<Row> filtersOf(String deviceId) {
        Row device = device(deviceId);
        return device == null ? null : (List<Row>) device.get("filters");
    }

    private Object filters(String deviceId) {
        List<Row> filters = filtersOf(deviceId);
        if (filters == null) return err(400011, "没有数据");
        List<Row> list = new ArrayList<>();
        for (Row f : filters) {
            list.add(new Row().with("type", f.s("type")).with("total_flow", f.s("total_flow")).with("usage_flow", f.s("usage_flow"))
                    .with("total_time", f.s("total_time")).with("usage_time", f.s("usage_time")));
        }
        return ok(list);
    }

    private static String percent(Row f, String kind) {
        double total = ((Number) f.get("total_" + kind)).doubleValue();
        double usage = ((Number) f.get("usage_" + kind)).doubleValue();
        return String.format("%.2f", Math.max(0, (total - usage) * 100 / total));
    }

    private Object filterPercents(String deviceId) {
        List<Row> filters = filtersOf(deviceId);
        if (filters == null) return err(400011, "没有数据");
        List<Row> list = new ArrayList<>();
        for (Row f : filters) {
            list.add(new Row().with("type", f.s("type")).with("time_percent", percent(f, "time")).with("flow_percent", percent(f, "flow"))
                    .with("residual_life", String.valueOf((((Number) f.get("total_time")).intValue() - ((Number) f.get("usage_time")).intValue()) / 24)));
        }
        return ok(list);
    }

    @SuppressWarnings("unchecked")
    private Object resetFilter(String deviceId, String type, String serialNo) {
        List<Row> filters = filtersOf(deviceId);
        if (filters == null) return err(400011, "没有数据");
        if (serialNo == null || serialNo.isEmpty()) return err(400015, "滤芯验证码错误");
        for (Row f : filters) {
            if (f.s("type").equals(type)) {
                f.put("usage_flow", 0);
                f.put("usage_time", 0);
                ((List<String>) f.get("resets")).add(now());
                return ok(null).with("errmsg", "复位成功");
            }
        }
        return err(400011, "没有该滤芯");
    }

    private Object resetLog(String deviceId) {
        List<Row> filters = filtersOf(deviceId);
        if (filters == null) return err(400011, "没有数据");
        List<Row> list = new ArrayList<>();
        for (Row f : filters) list.add(new Row().with("type", f.s("type")).with("ctime", f.get("resets")));
        return ok(list);
    }

    private Object filterAds() {
        List<Row> list = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            list.add(new Row().with("filter_type", i).with("id", String.valueOf(i)).with("url", staticUrl("filter_" + i + ".html"))
                    .with("image", "filter_" + i + ".png"));
        }
        return ok(list).with("domain", staticUrl(""));
    }

    private Object userDevices(Row user) {
        List<Row> list = new ArrayList<>();
        for (Row binding : visibleBindings(user)) {
            list.add(new Row().with("mac", binding.s("mac")).with("status", String.valueOf(binding.get("netstate"))));
        }
        return list.isEmpty() ? err(400011, "没有数据") : ok(list);
    }

    private Object controlGprs(Row user, Map<String, String> p) {
        gprsCommands.add(new Row().with("uid", user.s("uid")).with("imei", p.get("imei")).with("cmd", p.get("cmd")).with("msg", p.get("msg")));
        return ok(null).with("errmsg", "已发送");
    }

    // ---------------------------------------------------------------- timers (SDK)

    private Object saveTimer(Row user, Map<String, String> p) {
        Row timer = null;
        for (Row t : timers) {
            if (t.s("id").equals(p.get("id"))) timer = t;
        }
        if (timer == null) {
            timer = new Row().with("id", id()).with("uid", user.s("uid"));
            timers.add(timer);
        }
        for (String key : Arrays.asList("type", "device_mac", "openTime", "openSwitch", "closeTime", "closeSwitch", "days")) {
            if (p.get(key) != null) timer.put(key, p.get(key));
        }
        return ok(new Row().with("id", timer.s("id")));
    }

    private Object timerSwitch(Row user, String id, String value) {
        for (Row t : timers) {
            if (t.s("id").equals(id) && t.s("uid").equals(user.s("uid"))) {
                t.put("switch", value);
                return ok(null);
            }
        }
        return err(400011, "没有数据");
    }

    private Object deleteTimer(Row user, String id) {
        return timers.removeIf(t -> t.s("id").equals(id) && t.s("uid").equals(user.s("uid"))) ? ok(null) : err(400011, "没有数据");
    }

    private Object timerList(Row user, String mac) {
        List<Row> list = new ArrayList<>();
        for (Row t : timers) {
            if (t.s("uid").equals(user.s("uid")) && mac != null && mac.equals(t.s("device_mac"))) list.add(t);
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- packages, deposits, orders

    private Object purchased(String deviceId) {
        Row device = device(deviceId);
        return device == null ? err(400011, "没有数据") : ok(device.get("purchased"));
    }

    private Object depositList(Row user, String type, String page) {
        List<Row> list = new ArrayList<>();
        for (Row d : deposits) {
            if (d.s("uid").equals(user.s("uid")) && ((Boolean) d.get("paid")) == "1".equals(type)) {
                list.add(new Row().with("uid", d.s("uid")).with("device_id", d.s("device_id")).with("deposit", d.s("deposit"))
                        .with("name", d.s("name")).with("lease_id", d.s("lease_id")));
            }
        }
        return ok(page(list, page, PAGE_SIZE));
    }

    private Object createOrder(Row user, Map<String, String> p) {
        if (device(p.get("device_id")) == null) return err(400011, "没有该设备");
        if ("1".equals(p.get("type")) && p.get("package_id") == null) return err(400002, "请选择套餐");
        String orderId = "DT" + id();
        orders.add(new Row().with("id", orderId).with("uid", user.s("uid")).with("type", p.get("type")).with("pay_type", p.get("pay_type"))
                .with("package_id", p.get("package_id")).with("device_id", p.get("device_id")).with("lease_id", p.get("lease_id"))
                .with("paid", false));
        return ok(new Row().with("appid", Constants.WX_APP_ID).with("partnerid", "1900000000").with("prepayid", "wx" + orderId)
                .with("noncestr", UUID.randomUUID().toString().replace("-", "")).with("timestamp", now()).with("sign", "stand-in")
                .with("order_str", "out_trade_no=" + orderId + "&total_amount=0.01").with("app_id", Constants.WX_APP_ID)
                .with("quick_pay", "<form action=\"" + staticUrl("quick_pay.html") + "\" method=\"post\"><input type=\"hidden\" name=\"order\" value=\""
                        + orderId + "\"/><input type=\"submit\" value=\"确认支付\"/></form>"));
    }

    /** Orders the app created; none of them is ever paid here. */
    public synchronized List<Map<String, Object>> orders() {
        return new ArrayList<Map<String, Object>>(orders);
    }

    // ---------------------------------------------------------------- service requests, feedback, uploads

    private Object applyService(Row user, int kind, Map<String, String> p, String message) {
        if (p.get("brand") == null || p.get("model") == null) return err(400002, "请选择设备信息");
        Row order = new Row().with("id", id()).with("uid", user.s("uid")).with("service_type", kind)
                .with("descript", p.get("brand") + " " + p.get("series") + " " + p.get("model")
                        + (p.get("description") == null ? "" : " " + p.get("description")))
                .with("step", 0).with("timeline", new ArrayList<Row>()).with("request", new HashMap<>(p));
        advance(order);
        services.add(0, order);
        return ok(null).with("errmsg", message);
    }

    @SuppressWarnings("unchecked")
    private void advance(Row order) {
        int step = (Integer) order.get("step") + 1;
        if (step == 7) step = 8;
        List<Row> timeline = (List<Row>) order.get("timeline");
        for (Row entry : timeline) entry.put("status", 0);
        Row entry = new Row().with("title", SERVICE_STEPS[step]).with("ctime", now()).with("status", 1).with("step", step);
        entry.put("data", step == 3 ? new Row().with("username", "王师傅").with("mobile", "13800000001") : null);
        timeline.add(entry);
        order.put("step", step);
    }

    private Row serviceOf(Row user, String id) {
        for (Row order : services) {
            if (order.s("id").equals(id) && order.s("uid").equals(user.s("uid"))) return order;
        }
        return null;
    }

    private Object serviceList(Row user, String page) {
        List<Row> list = new ArrayList<>();
        for (Row order : services) {
            if (order.s("uid").equals(user.s("uid"))) {
                list.add(new Row().with("id", order.s("id")).with("descript", order.s("descript")).with("service_type", order.get("service_type")));
            }
        }
        return ok(new Row().with("total", list.size()).with("size", PAGE_SIZE).with("list", page(list, page, PAGE_SIZE)));
    }

    @SuppressWarnings("unchecked")
    private Object serviceDetail(Row user, String id) {
        Row order = serviceOf(user, id);
        if (order == null) return err(400011, "没有数据");
        List<Row> timeline = new ArrayList<>((List<Row>) order.get("timeline"));
        Collections.reverse(timeline);
        return ok(new Row().with("step", order.get("step")).with("data", timeline));
    }

    private Object rateService(Row user, Map<String, String> p) {
        Row order = serviceOf(user, p.get("id"));
        if (order == null) return err(400011, "没有数据");
        if ((Integer) order.get("step") != 6) return err(400016, "服务完成后才能评价");
        order.put("star", p.get("star"));
        order.put("remark", p.get("remark"));
        advance(order);
        return ok(null).with("errmsg", "评价成功");
    }

    private Object uploadImage(byte[] file) {
        if (file == null || file.length == 0) return err(400002, "没有上传文件");
        String name = "upload_" + id() + ".jpg";
        uploads.put(name, file);
        return ok(null).with("filename", name);
    }

    private Object addFeedback(Row user, Map<String, String> p) {
        feedbacks.add(new Row().with("uid", user.s("uid")).with("request", new HashMap<>(p)));
        return ok(null).with("errmsg", "反馈成功");
    }

    /** Feedback the app sent. */
    public synchronized List<Map<String, Object>> feedbacks() {
        return new ArrayList<Map<String, Object>>(feedbacks);
    }

    // ---------------------------------------------------------------- addresses

    private List<Row> addressesOf(Row user) {
        List<Row> list = new ArrayList<>();
        for (Row a : addresses) {
            if (a.s("uid").equals(user.s("uid"))) list.add(a);
        }
        return list;
    }

    private Row addressOf(Row user, String id) {
        for (Row a : addressesOf(user)) {
            if (a.s("id").equals(id)) return a;
        }
        return null;
    }

    private Object addressDetail(Row user, String id) {
        Row a = addressOf(user, id);
        return a == null ? err(400011, "没有数据") : ok(a);
    }

    private Object saveAddress(Row user, Row address, Map<String, String> p, boolean add) {
        if (p.get("post_code") == null || !p.get("post_code").matches("[1-9]\\d{5}")) return err(400002, "邮政编码错误");
        for (String key : Arrays.asList("province", "province_code", "city", "city_code", "district", "district_code",
                "address", "contact_name", "mobile", "post_code")) {
            address.put(key, p.get(key) == null ? "" : p.get(key));
        }
        if (add) addresses.add(address);
        return ok(null).with("errmsg", "保存成功");
    }

    private Object editAddress(Row user, Map<String, String> p) {
        Row a = addressOf(user, p.get("id"));
        return a == null ? err(400011, "没有数据") : saveAddress(user, a, p, false);
    }

    private Object deleteAddress(Row user, String id) {
        return addresses.removeIf(a -> a.s("id").equals(id) && a.s("uid").equals(user.s("uid")))
                ? ok(null).with("errmsg", "删除成功") : err(400011, "没有数据");
    }

    // ---------------------------------------------------------------- messages, news, shop

    private void addMessage(String uid, String title, String content) {
        messages.add(0, new Row().with("id", id()).with("uid", uid).with("is_read", 0).with("msg_type_name", "系统通知")
                .with("title", title).with("content", content).with("url", "").with("ctime", now()).with("icon", null));
    }

    private List<Row> messagesOf(Row user) {
        List<Row> list = new ArrayList<>();
        for (Row m : messages) {
            if (m.s("uid").equals(user.s("uid"))) list.add(m);
        }
        return list;
    }

    private Object messageDetail(Row user, String id) {
        for (Row m : messagesOf(user)) {
            if (m.s("id").equals(id)) {
                m.put("is_read", 1);
                return ok(new Row().with("id", m.s("id")).with("title", m.s("title")).with("ctime", m.s("ctime")).with("content", m.s("content")));
            }
        }
        return err(400011, "没有数据");
    }

    private Object deleteMessage(Row user, String id) {
        Iterator<Row> it = messages.iterator();
        while (it.hasNext()) {
            Row m = it.next();
            if (m.s("id").equals(id) && m.s("uid").equals(user.s("uid"))) {
                it.remove();
                return ok(null).with("errmsg", "删除成功");
            }
        }
        return err(400011, "没有数据");
    }

    private Object redDot(Row user) {
        String lastUnread = "";
        if (user != null) {
            for (Row m : messagesOf(user)) {
                if ((Integer) m.get("is_read") == 0 && lastUnread.isEmpty()) lastUnread = m.s("id");
            }
        }
        return ok(new Row().with("id", lastUnread).with("is_red_dot", lastUnread.isEmpty() ? "0" : "1").with("last_unread_id", lastUnread));
    }

    private static final int NEWS_COUNT = 25;

    private Object news(String page) {
        List<Row> list = new ArrayList<>();
        for (int i = NEWS_COUNT; i >= 1; i--) {
            list.add(new Row().with("id", String.valueOf(i)).with("title", "净水小知识第" + i + "期").with("cover_img", "news_" + i + ".png")
                    .with("utime", String.valueOf(1700000000L + i * 86400L)));
        }
        return ok(page(list, page, PAGE_SIZE)).with("domain", staticUrl(""));
    }

    private Object newsDetail(String id) {
        int n = id == null || !id.matches("\\d+") ? 0 : Integer.parseInt(id);
        if (n < 1 || n > NEWS_COUNT) return err(400011, "没有数据");
        return ok(new Row().with("id", id).with("title", "净水小知识第" + n + "期").with("cover_img", "news_" + n + ".png")
                .with("content", staticUrl("news_" + n + ".html")).with("utime", String.valueOf(1700000000L + n * 86400L)));
    }

    private Object shop(Row user) {
        Row orders = new Row();
        for (String key : Arrays.asList("all", "nopayed", "noship", "noreceived", "nodiscuss", "isrefund")) {
            orders.put(key, staticUrl("shop/orders_" + key + ".html"));
        }
        Row url = new Row().with("home", staticUrl("shop/home.html")).with("orders", orders);
        for (String key : Arrays.asList("wallet", "activity", "favority", "history", "address", "coupon", "voucher", "point",
                "qrcode", "support", "refund", "prepare", "distribute")) {
            url.put(key, staticUrl("shop/" + key + ".html"));
        }
        return ok(new Row().with("member_id", user == null ? "" : user.s("uid")).with("url", url));
    }
}
