/*
 * Stands in for the car-wash backend (https://api.backend.example/rest/json/) that can't be had.
 * A small working replacement: HTTPS on 127.0.0.1:443 with the key in javax.net.ssl.keyStore, form posts (url-encoded or multipart) to
 * /rest/json/ whose field "method" names the call, JSON answers {"status":"ok"|"error","message":..}.
 * Users, SMS codes, cars, orders and uploads live in memory. The SMS gateway is stood in for by
 * logging each code to System.out; tests read it with lastCode(phone). What another party does to an
 * order in real use (payment notice, washer takes / finishes it, revoke) is done with pay / take /
 * finish / revoke. Car types and products come from /backend/catalog.json on the class path.
 * Uploaded files are served back by GET at https://api.backend.example/uploads/<name>.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

public class BackendServer {

    public static final String BASE_URL = "https://api.backend.example";
    private static final int PORT = 443;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Object LOCK = new Object();

    private static HttpsServer sServer;

    // ---- in-memory state (guarded by LOCK) ----
    private static final Map<Integer, User> USERS = new LinkedHashMap<>();
    private static final Map<String, Integer> TOKENS = new HashMap<>();      // auth_token -> user id
    private static final Map<String, String> CODES = new HashMap<>();        // phone -> last code sent
    private static final Map<String, String> LOG_IDS = new HashMap<>();      // phone -> log_id of verified code
    private static final Map<Integer, Car> CARS = new LinkedHashMap<>();
    private static final Map<Integer, Order> ORDERS = new LinkedHashMap<>();
    private static final Map<String, FilePart> UPLOADS = new HashMap<>();    // file name -> content
    private static final List<String> FEEDBACK = new ArrayList<>();
    private static JsonArray sCarTypes;
    private static JsonArray sProducts;
    private static int sNextId = 1;

    private static class User {
        int id;
        String phone, password, nickname, truename = "", avatar = "", idcard = "", wallet = "0.00",
                alipay = "", rongToken = "", city = "";
    }

    private static class Car {
        int id, userId, carType;
        String color, plateNumber, name, phone, city, imageUrl = "";
    }

    private static class Order {
        int id, userId, status, isRate, isRefund, takerId, star;
        String orderNo, address, addressDetails, name, phone, carName, appointmentDate, createDate, remark,
                productName, rate = "", takerTruename = "", takerNickname = "", takerPhone = "", takerAvatar = "";
        double price;
        List<String> startImages = new ArrayList<>(), endImages = new ArrayList<>();
    }

    private static class FilePart {
        final String fileName;
        final byte[] data;

        FilePart(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** A refused call: answered as {"status":"error","message":...}. */
    private static class Refused extends Exception {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message);
        }
    }

    // =================================================================== static API (tests, README)

    /** Starts the server once per JVM; later calls do nothing. */
    public static void start() {
        synchronized (LOCK) {
            if (sServer != null) {
                return;
            }
            loadCatalog();
            try {
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
                server.createContext("/rest/json", BackendServer::handleApi);
                server.createContext("/uploads/", BackendServer::handleUpload);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                sServer = server;
            } catch (IOException | NoSuchAlgorithmException e) {
                throw new IllegalStateException("backend stand-in cannot listen on 127.0.0.1:" + PORT, e);
            }
            log("listening on https://127.0.0.1:" + PORT + "/rest/json/ (as " + BASE_URL + ")");
        }
    }

    /** The last SMS code sent to this phone, or null. */
    public static String lastCode(String phone) {
        synchronized (LOCK) {
            return CODES.get(phone);
        }
    }

    /** Payment notice: unpaid (0) becomes entrusted (1). */
    public static void pay(int orderId) {
        synchronized (LOCK) {
            moveOrder(orderId, 1, 0);
        }
    }

    /** A washer takes an entrusted order (1 -> 2). */
    public static void take(int orderId, int takerId, String truename, String nickname, String phone, String avatar) {
        synchronized (LOCK) {
            Order order = moveOrder(orderId, 2, 1);
            order.takerId = takerId;
            order.takerTruename = nz(truename);
            order.takerNickname = nz(nickname);
            order.takerPhone = nz(phone);
            order.takerAvatar = nz(avatar);
        }
    }

    /** The washer finishes a taken order (2 -> 3). */
    public static void finish(int orderId) {
        synchronized (LOCK) {
            moveOrder(orderId, 3, 2);
        }
    }

    /** The order is revoked (0, 1 or 2 -> 4); a refund may then be asked for. */
    public static void revoke(int orderId) {
        synchronized (LOCK) {
            moveOrder(orderId, 4, 0, 1, 2);
        }
    }

    /** The rating stored for an order, as "star rate" (e.g. "4 服务热情"). */
    public static String rating(int orderId) {
        synchronized (LOCK) {
            Order order = ORDERS.get(orderId);
            return order.star + " " + order.rate;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        new CountDownLatch(1).await();
    }

    private static Order moveOrder(int orderId, int to, int... from) {
        Order order = ORDERS.get(orderId);
        if (order == null) {
            throw new IllegalStateException("no order " + orderId);
        }
        for (int f : from) {
            if (order.status == f) {
                order.status = to;
                log("order " + orderId + " status " + f + " -> " + to);
                return order;
            }
        }
        throw new IllegalStateException("order " + orderId + " has status " + order.status + ", cannot become " + to);
    }

    // =================================================================== HTTP

    private static void handleApi(HttpExchange ex) throws IOException {
        Map<String, Object> answer;
        try {
            Map<String, String> params = new HashMap<>();
            Map<String, FilePart> files = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                parseUrlEncoded(query, params);
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, boundaryOf(type), params, files);
            } else if (body.length > 0) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
            }
            synchronized (LOCK) {
                answer = call(params, files);
            }
        } catch (Refused e) {
            answer = error(e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = error("服务器错误: " + e);
        }
        log("-> " + GSON.toJson(answer));
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void handleUpload(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/uploads/".length());
        FilePart file;
        synchronized (LOCK) {
            file = UPLOADS.get(name);
        }
        if (file == null || !"GET".equals(ex.getRequestMethod())) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? "image/jpeg" : lower.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        send(ex, 200, type, file.data);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }

    private static void parseUrlEncoded(String text, Map<String, String> params) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String boundaryOf(String contentType) {
        Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) {
            throw new IllegalArgumentException("multipart without boundary");
        }
        return m.group(1).trim();
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, FilePart> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the next delimiter
            int headerEnd = indexOf(body, headEnd, start);
            if (headerEnd >= 0 && headerEnd <= end) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
                Matcher name = NAME.matcher(headers);
                Matcher fileName = FILE_NAME.matcher(headers);
                if (name.find()) {
                    if (fileName.find()) {
                        files.put(name.group(1), new FilePart(fileName.group(1), content));
                    } else {
                        params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // =================================================================== the calls

    private static Map<String, Object> call(Map<String, String> p, Map<String, FilePart> files) throws Refused {
        String method = p.get("method");
        log("<- " + method + " " + p.keySet() + (files.isEmpty() ? "" : " files " + files.keySet()));
        check(!empty(method), "缺少参数 method");
        switch (method) {
            case "yun.auth.code":
                return sendCode(need(p, "phone", "请填写手机号"), false);
            case "yun.auth.codeForget":
                return sendCode(need(p, "phone", "请填写手机号"), true);
            case "yun.auth.verifyForget":
                return verifyForget(p);
            case "yun.auth.register":
                return register(p);
            case "yun.auth.login":
                return login(p);
            case "yun.auth.resetForget":
                return resetForget(p);
            case "yun.auth.logout":
                auth(p);
                TOKENS.remove(p.get("auth_token"));
                return ok("退出成功");
            case "yun.auth.bindRong": {
                User user = auth(p);
                if (empty(user.rongToken)) {
                    user.rongToken = "rong-" + user.id + "-" + randomHex(8);
                }
                return with(ok("绑定成功"), "user", userJson(user));
            }
            case "yun.users.uploadAvatar": {
                User user = auth(p);
                user.avatar = store(need(files, "avatar"));
                return with(ok("上传成功"), "avatar", user.avatar);
            }
            case "yun.users.editNickname":
                auth(p).nickname = need(p, "nickname", "昵称不能为空");
                return ok("修改成功");
            case "yun.users.changePwd": {
                User user = auth(p);
                check(need(p, "oldpassword", "请填写原密码").equals(user.password), "原密码错误");
                user.password = need(p, "password", "请填写新密码");
                return ok("修改成功");
            }
            case "yun.users.getProfile":
                return with(ok("获取成功"), "user", userJson(auth(p)));
            case "yun.users.bindTakerInfo": {
                User user = auth(p);
                String truename = need(p, "truename", "请填写真实姓名");
                String idcard = need(p, "idcard", "请填写身份证号");
                String alipay = need(p, "alipay", "请填写支付宝账号");
                user.truename = truename;
                user.idcard = idcard;
                user.alipay = alipay;
                return ok("认证成功");
            }
            case "yun.users.submitFeedback":
                auth(p);
                FEEDBACK.add(need(p, "desc", "反馈内容不能为空"));
                return ok("反馈成功");
            case "yun.product.getCars":
                auth(p);
                return with(ok("获取成功"), "data", sCarTypes);
            case "yun.product.getProducts":
                auth(p);
                return with(ok("获取成功"), "data", sProducts);
            case "yun.product.createUserCars":
                return createCar(auth(p), p, files);
            case "yun.product.editUserCar":
                return editCar(auth(p), p, files);
            case "yun.product.getUserCars": {
                Car car = latestCar(auth(p));
                check(car != null, "尚未绑定车辆");
                return with(ok("获取成功"), "result", carJson(car));
            }
            case "yun.product.uploadCarImage": {
                User user = auth(p);
                Car car = null;
                if (!empty(p.get("id"))) {
                    car = ownCar(user, p.get("id"));
                }
                String url = store(need(files, "car_image"));
                if (car != null) {
                    car.imageUrl = url;
                }
                return with(ok("上传成功"), "result", obj("image_url", url));
            }
            case "yun.order.createOrder":
                return createOrder(auth(p), p);
            case "yun.order.getOrders":
                return getOrders(auth(p), p);
            case "yun.order.getOrderStatus":
                return with(ok("获取成功"), "data", statusJson(ownOrder(auth(p), p)));
            case "yun.order.createRate": {
                Order order = ownOrder(auth(p), p);
                check(order.status == 3, "订单未完成, 不能评价");
                check(order.isRate != 1, "订单已评价");
                order.star = number(p.get("star"), 0);
                check(order.star >= 0 && order.star <= 5, "评分应为1到5");
                order.rate = nz(p.get("rate"));
                order.isRate = 1;
                return ok("评价成功");
            }
            case "yun.order.applyRefund": {
                Order order = ownOrder(auth(p), p);
                check(order.status == 4, "只有已撤单的订单可以退款");
                check(order.isRefund == 0, "已申请过退款");
                order.isRefund = 1;
                return ok("退款申请已提交");
            }
            default:
                throw new Refused("未知的 method: " + method);
        }
    }

    private static Map<String, Object> sendCode(String phone, boolean forget) throws Refused {
        check(phone.matches("\\d{6,15}"), "手机号格式不正确");
        check(!forget || findUser(phone) != null, "该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        System.out.println("[backend stand-in] SMS to " + phone + ": 验证码 " + code);
        return ok("验证码已发送");
    }

    /** The code must be the last one sent to the phone; it is used up. */
    private static void checkCode(String phone, String code) throws Refused {
        check(!empty(code) && code.trim().equals(CODES.get(phone)), "验证码错误");
        CODES.remove(phone);
    }

    private static Map<String, Object> verifyForget(Map<String, String> p) throws Refused {
        String phone = need(p, "phone", "请填写手机号");
        check(findUser(phone) != null, "该手机号未注册");
        checkCode(phone, p.get("code"));
        String logId = randomHex(12);
        LOG_IDS.put(phone, logId);
        return with(ok("验证成功"), "log_id", logId);
    }

    private static Map<String, Object> register(Map<String, String> p) throws Refused {
        String phone = need(p, "phone", "请填写手机号");
        String password = need(p, "password", "请填写密码");
        check(findUser(phone) == null, "该手机号已注册");
        checkCode(phone, p.get("code"));
        User user = new User();
        user.id = sNextId++;
        user.phone = phone;
        user.password = password;
        user.nickname = "车主" + phone.substring(Math.max(0, phone.length() - 4));
        USERS.put(user.id, user);
        return loggedIn(user, "注册成功");
    }

    private static Map<String, Object> login(Map<String, String> p) throws Refused {
        User user = findUser(need(p, "username", "请填写手机号"));
        check(user != null && user.password.equals(nz(p.get("password")).trim()), "用户名或密码错误");
        return loggedIn(user, "登录成功");
    }

    private static Map<String, Object> loggedIn(User user, String message) {
        String token = randomHex(16);
        TOKENS.put(token, user.id);
        return with(with(ok(message), "auth_token", token), "user", userJson(user));
    }

    private static Map<String, Object> resetForget(Map<String, String> p) throws Refused {
        String phone = need(p, "phone", "请填写手机号");
        String logId = p.get("log_id");
        User user = findUser(phone);
        check(user != null && !empty(logId) && logId.equals(LOG_IDS.get(phone)), "请先验证手机验证码");
        user.password = need(p, "password", "请填写新密码");
        LOG_IDS.remove(phone);
        return ok("密码已重设");
    }

    private static Map<String, Object> createCar(User user, Map<String, String> p, Map<String, FilePart> files) throws Refused {
        Car car = new Car();
        car.id = sNextId++;
        car.userId = user.id;
        car.carType = carType(need(p, "car_type", "请选择车型"));
        fillCar(car, p, files);
        CARS.put(car.id, car);
        return with(ok("保存成功"), "result", carJson(car));
    }

    /** Edits the car named by id (or, without id, the user's latest car). */
    private static Map<String, Object> editCar(User user, Map<String, String> p, Map<String, FilePart> files) throws Refused {
        Car car = empty(p.get("id")) ? latestCar(user) : ownCar(user, p.get("id"));
        check(car != null, "尚未绑定车辆");
        if (!empty(p.get("car_type"))) {
            car.carType = carType(p.get("car_type"));
        }
        fillCar(car, p, files);
        return with(ok("保存成功"), "result", carJson(car));
    }

    private static void fillCar(Car car, Map<String, String> p, Map<String, FilePart> files) throws Refused {
        car.plateNumber = need(p, "plate_number", "车牌号不能为空");
        car.color = need(p, "color", "车颜色不能为空");
        car.name = need(p, "name", "联系人姓名不能为空");
        car.phone = need(p, "phone", "联系人手机号不能为空");
        if (p.containsKey("city") || car.city == null) {
            car.city = nz(p.get("city"));
        }
        if (files.containsKey("car_image")) {
            car.imageUrl = store(files.get("car_image"));
        } else if (!empty(p.get("car_image"))) {
            car.imageUrl = p.get("car_image");
        }
    }

    private static Map<String, Object> createOrder(User user, Map<String, String> p) throws Refused {
        Car car = ownCar(user, need(p, "car_id", "请先绑定车辆"));
        JsonObject product = catalogItem(sProducts, need(p, "product_id", "请选择服务类型"), "服务类型不存在");
        JsonObject carType = catalogItem(sCarTypes, String.valueOf(car.carType), "车型不存在");
        Order order = new Order();
        order.id = sNextId++;
        order.userId = user.id;
        order.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", order.id);
        order.address = nz(p.get("address"));
        order.addressDetails = need(p, "address_details", "请填写详细地址");
        order.name = car.name;
        order.phone = car.phone;
        order.carName = carType.get("name").getAsString();
        order.productName = product.get("name").getAsString();
        order.price = product.get("price").getAsDouble() * carType.get("price_factor").getAsDouble();
        order.appointmentDate = appointment(need(p, "appointment_date", "请选择预约时间"));
        order.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        order.remark = nz(p.get("remark"));
        ORDERS.put(order.id, order);
        String orderString = "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&order_id=" + order.id
                + "&out_trade_no=" + order.orderNo + "&total_amount=" + String.format("%.2f", order.price)
                + "&subject=" + encode(order.productName);
        return with(ok("下单成功"), "data", obj("order_id", order.id, "order_string", orderString,
                "private_key", "YOUR_RSA2_PRIVATE_KEY"));
    }

    private static Map<String, Object> getOrders(User user, Map<String, String> p) throws Refused {
        int page = number(p.get("page"), 1);
        int perPage = number(p.get("per_page"), 10);
        check(page >= 1 && perPage >= 1, "分页参数错误");
        String status = p.get("status");
        List<Order> mine = new ArrayList<>();
        for (Order order : ORDERS.values()) {
            if (order.userId == user.id && (empty(status) || String.valueOf(order.status).equals(status.trim()))) {
                mine.add(order);
            }
        }
        Collections.reverse(mine); // newest first
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * perPage; i < Math.min(mine.size(), page * perPage); i++) {
            data.add(orderJson(mine.get(i)));
        }
        Map<String, Object> pager = obj("page", page, "num_records", mine.size());
        return with(ok("获取成功"), "result", obj("pager", pager, "data", data));
    }

    // =================================================================== helpers

    private static User auth(Map<String, String> p) throws Refused {
        String token = p.get("auth_token");
        Integer id = empty(token) ? null : TOKENS.get(token);
        check(id != null, "请先登录");
        return USERS.get(id);
    }

    private static User findUser(String phone) {
        for (User user : USERS.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private static Car ownCar(User user, String id) throws Refused {
        Car car = CARS.get(number(id, -1));
        check(car != null && car.userId == user.id, "车辆不存在");
        return car;
    }

    private static Car latestCar(User user) {
        Car latest = null;
        for (Car car : CARS.values()) {
            if (car.userId == user.id) {
                latest = car;
            }
        }
        return latest;
    }

    private static Order ownOrder(User user, Map<String, String> p) throws Refused {
        Order order = ORDERS.get(number(need(p, "order_id", "缺少订单号"), -1));
        check(order != null && order.userId == user.id, "订单不存在");
        return order;
    }

    private static int carType(String id) throws Refused {
        return catalogItem(sCarTypes, id, "请选择车型").get("id").getAsInt();
    }

    private static JsonObject catalogItem(JsonArray items, String id, String refusal) throws Refused {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
                return item.getAsJsonObject();
            }
        }
        throw new Refused(refusal);
    }

    private static void loadCatalog() {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/catalog.json");
        if (in == null) {
            throw new IllegalStateException("/backend/catalog.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject catalog = JsonParser.parseReader(reader).getAsJsonObject();
            sCarTypes = catalog.getAsJsonArray("cars");
            sProducts = catalog.getAsJsonArray("products");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /backend/catalog.json", e);
        }
    }

    private static String store(FilePart file) throws Refused {
        check(file.data.length != 0, "上传的文件为空");
        String ext = "";
        int dot = file.fileName.lastIndexOf('.');
        if (dot >= 0 && file.fileName.substring(dot).matches("\\.[A-Za-z0-9]{1,5}")) {
            ext = file.fileName.substring(dot).toLowerCase();
        }
        String name = "f" + (UPLOADS.size() + 1) + "-" + randomHex(4) + ext;
        UPLOADS.put(name, file);
        return BASE_URL + "/uploads/" + name;
    }

    /** appointment_date arrives as seconds since the epoch; shown as "yyyy-MM-dd HH:mm". */
    private static String appointment(String value) {
        String v = value.trim();
        if (!v.matches("\\d{1,13}")) {
            return v;
        }
        long t = Long.parseLong(v);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(v.length() >= 13 ? t : t * 1000));
    }

    private static Map<String, Object> userJson(User u) {
        return obj("user_id", u.id, "username", u.phone, "nickname", u.nickname, "truename", u.truename,
                "avatar", u.avatar, "phone", u.phone, "idcard", u.idcard, "wallet", u.wallet, "alipay", u.alipay,
                "rong_token", u.rongToken, "city", u.city);
    }

    private static Map<String, Object> carJson(Car c) {
        return obj("id", c.id, "color", c.color, "plate_number", c.plateNumber, "name", c.name, "phone", c.phone,
                "image_url", c.imageUrl, "city", c.city);
    }

    private static Map<String, Object> statusJson(Order o) {
        return obj("order_id", o.id, "order_no", o.orderNo, "order_status", o.status, "taker_id", o.takerId,
                "taker_truename", o.takerTruename, "taker_nickname", o.takerNickname, "taker_phone", o.takerPhone,
                "taker_avatar", o.takerAvatar);
    }

    private static Map<String, Object> orderJson(Order o) {
        Map<String, Object> m = obj("order_id", o.id, "order_no", o.orderNo, "status", o.status, "is_rate", o.isRate,
                "is_refund", o.isRefund, "address", o.address, "address_details", o.addressDetails, "name", o.name,
                "phone", o.phone, "car_name", o.carName, "appointment_date", o.appointmentDate,
                "create_date", o.createDate, "remark", o.remark);
        m.putAll(statusJson(o));
        m.remove("order_status");
        m.put("start_images", o.startImages);
        m.put("end_images", o.endImages);
        return m;
    }

    /** A JSON object from key, value, key, value, ... */
    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(String message) {
        return obj("status", "ok", "message", message);
    }

    private static Map<String, Object> error(String message) {
        return obj("status", "error", "message", message);
    }

    private static Map<String, Object> with(Map<String, Object> answer, String key, Object value) {
        answer.put(key, value);
        return answer;
    }

    private static void check(boolean condition, String refusal) throws Refused {
        if (!condition) {
            throw new Refused(refusal);
        }
    }

    private static String need(Map<String, String> p, String key, String refusal) throws Refused {
        String value = p.get(key);
        check(!empty(value), refusal);
        return value.trim();
    }

    private static FilePart need(Map<String, FilePart> files, String key) throws Refused {
        FilePart file = files.get(key);
        check(file != null, "缺少上传文件 " + key);
        return file;
    }

    private static int number(String value, int def) throws Refused {
        if (empty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Refused("参数不是数字: " + value);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static void log(String line) {
        System.out.println("[backend stand-in] " + line);
    }
}
