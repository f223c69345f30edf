/*
 * Stand-in for the app's backend API (not here): a small HTTP server on 127.0.0.1 that answers
 * the app's device, user and parking requests from memory. Port and path prefix come from the
 * system property parking.api.host (default http://127.0.0.1:18080/v3/). SMS codes are not sent
 * but written to outbox(), standard output and target/server-outbox.log.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class ParkingServer {

    private static final int TYPE_REGISTER = 1;
    private static final int TYPE_FORGOT_PWD = 2;
    private static final Path OUTBOX_LOG = Path.of("target", "server-outbox.log");

    private static ParkingServer running;

    private final HttpServer server;
    private final String prefix;
    private final Parks parks = new Parks();
    private final SecureRandom random = new SecureRandom();

    /** uid to uappguid of every device that has called device/update. */
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, User> usersByUid = new HashMap<>();
    /** The latest code by type and mobile, e.g. "1:13800001234". */
    private final Map<String, String> codes = new HashMap<>();
    private final List<String> outbox = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, Object>> feedbacks = Collections.synchronizedList(new ArrayList<>());
    /** The latest request on each path. */
    private final Map<String, Received> received = new HashMap<>();

    /**
     * A request as it came: its headers (dt, appid, cs...) and its body text.
     */
    public static class Received {
        public final Headers headers;
        public final String body;

        Received(Headers headers, String body) {
            this.headers = headers;
            this.body = body;
        }
    }

    private static class User {
        String mobile;
        String pwd;
        String uid;
        String uappguid;
        String uname = "";
        String email = "";
    }

    private ParkingServer() throws IOException {
        URI host = URI.create(System.getProperty("parking.api.host", "http://127.0.0.1:18080/v3/"));
        int port = host.getPort() == -1 ? 18080 : host.getPort();
        String path = host.getPath() == null || host.getPath().isEmpty() ? "/" : host.getPath();
        prefix = path.endsWith("/") ? path : path + "/";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(prefix, this::handle);
    }

    /**
     * Starts the server once per JVM (per class loader); later calls return the running one.
     */
    public static synchronized ParkingServer start() {
        if (running == null) {
            try {
                ParkingServer started = new ParkingServer();
                started.server.start();
                running = started;
                System.out.println("ParkingServer listening on http://127.0.0.1:"
                        + started.server.getAddress().getPort() + started.prefix);
            } catch (IOException e) {
                throw new UncheckedIOException("cannot start ParkingServer", e);
            }
        }
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /**
     * The messages sent so far, newest last.
     */
    public List<String> outbox() {
        synchronized (outbox) {
            return new ArrayList<>(outbox);
        }
    }

    /**
     * The feedback notes kept so far, each with notes, phone, os and uid, newest last.
     */
    public List<Map<String, Object>> feedbacks() {
        synchronized (feedbacks) {
            return new ArrayList<>(feedbacks);
        }
    }

    /**
     * The latest request on a path such as "parking/getparkinghistoryspace", or null.
     */
    public synchronized Received lastRequest(String path) {
        return received.get(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject res;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject req = body.isBlank() ? new JSONObject() : JSON.parseObject(body);
            String path = exchange.getRequestURI().getPath().substring(prefix.length());
            synchronized (this) {
                received.put(path, new Received(exchange.getRequestHeaders(), body));
                res = answer(path, req);
            }
        } catch (RuntimeException e) {
            res = fail("请求错误：" + e.getMessage());
        }
        byte[] bytes = JSON.toJSONString(res).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, JSONObject req) {
        switch (path) {
            case "device/update":
                return deviceUpdate(req);
            case "user/sendsms":
                return sendSms(req);
            case "user/parking/register":
                return register(req);
            case "user/parking/login":
                return login(req);
            case "user/load":
                return load(req);
            case "user/update":
                return update(req);
            case "user/changepwd":
                return changePwd(req);
            case "user/retrievepwd":
                return retrievePwd(req);
            case "parking/savefeedback":
                return saveFeedback(req);
            case "parking/getparkingdatabyarea":
                return parkingDataByArea(req);
            case "parking/getparkinghistoryspace":
                return historySpace(req);
            default:
                return fail("未知接口：" + path);
        }
    }

    /**
     * A known uid (a device's or a user's) keeps its ids; any other gets fresh ones.
     */
    private JSONObject deviceUpdate(JSONObject req) {
        String uid = req.getString("uid");
        User user = uid == null ? null : usersByUid.get(uid);
        if (user != null) {
            return ids(user.uid, user.uappguid);
        }
        if (uid == null || !devices.containsKey(uid)) {
            uid = newId();
            devices.put(uid, newId());
        }
        return ids(uid, devices.get(uid));
    }

    private JSONObject sendSms(JSONObject req) {
        String mobile = req.getString("mobile");
        int type = req.getIntValue("type");
        if (mobile == null || mobile.isEmpty()) {
            return fail("手机号不能为空");
        }
        if (type == TYPE_REGISTER && usersByMobile.containsKey(mobile)) {
            return fail("该手机号已注册");
        }
        if (type == TYPE_FORGOT_PWD && !usersByMobile.containsKey(mobile)) {
            return fail("该手机号未注册");
        }
        if (type != TYPE_REGISTER && type != TYPE_FORGOT_PWD) {
            return fail("短信类型错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + ":" + mobile, code);
        send(mobile + " 验证码 " + code);
        return ok();
    }

    private JSONObject register(JSONObject req) {
        String mobile = req.getString("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return fail("手机号不能为空");
        }
        if (usersByMobile.containsKey(mobile)) {
            return fail("该手机号已注册");
        }
        if (!takeCode(TYPE_REGISTER, mobile, req.getString("captcha"))) {
            return fail("验证码错误");
        }
        User user = new User();
        user.mobile = mobile;
        user.pwd = req.getString("pwd");
        user.uid = newId();
        user.uappguid = newId();
        String uname = req.getString("uname");
        if (uname != null) {
            user.uname = uname;
        }
        usersByMobile.put(mobile, user);
        usersByUid.put(user.uid, user);
        return ids(user.uid, user.uappguid);
    }

    private JSONObject login(JSONObject req) {
        User user = usersByMobile.get(req.getString("mobile"));
        if (user == null || !Objects.equals(user.pwd, req.getString("pwd"))) {
            return fail("手机号或密码错误");
        }
        return ids(user.uid, user.uappguid);
    }

    private JSONObject load(JSONObject req) {
        User user = userOf(req);
        if (user == null) {
            return fail("用户不存在，请重新登录");
        }
        JSONObject res = ids(user.uid, user.uappguid);
        res.put("email", user.email);
        res.put("uname", user.uname);
        res.put("phone", user.mobile);
        return res;
    }

    private JSONObject update(JSONObject req) {
        User user = userOf(req);
        if (user == null) {
            return fail("用户不存在，请重新登录");
        }
        if (req.getString("uname") != null) {
            user.uname = req.getString("uname");
        }
        if (req.getString("email") != null) {
            user.email = req.getString("email");
        }
        return ok();
    }

    private JSONObject changePwd(JSONObject req) {
        User user = userOf(req);
        if (user == null) {
            return fail("用户不存在，请重新登录");
        }
        if (!Objects.equals(user.pwd, req.getString("oldpwd"))) {
            return fail("原密码错误");
        }
        String pwd = req.getString("pwd");
        if (pwd == null || !pwd.equals(req.getString("pwd2"))) {
            return fail("两次输入的密码不一致");
        }
        user.pwd = pwd;
        return ok();
    }

    private JSONObject retrievePwd(JSONObject req) {
        String mobile = req.getString("mobile");
        User user = mobile == null ? null : usersByMobile.get(mobile);
        if (user == null) {
            return fail("该手机号未注册");
        }
        if (!takeCode(TYPE_FORGOT_PWD, mobile, req.getString("captcha"))) {
            return fail("验证码错误");
        }
        user.pwd = req.getString("pwd1");
        return ok();
    }

    private JSONObject saveFeedback(JSONObject req) {
        Map<String, Object> feedback = new LinkedHashMap<>();
        feedback.put("notes", req.getString("notes"));
        feedback.put("phone", req.getString("phone"));
        feedback.put("os", req.getString("os"));
        feedback.put("uid", req.getString("uid"));
        feedbacks.add(feedback);
        System.out.println("反馈 " + feedback);
        return ok();
    }

    private JSONObject parkingDataByArea(JSONObject req) {
        int pagenum = Math.max(req.getIntValue("pagenum"), 1);
        int pagesize = req.getIntValue("pagesize") > 0 ? req.getIntValue("pagesize") : 40;
        JSONObject res = ok();
        res.put("data", parks.byArea(req.getDoubleValue("lat1"), req.getDoubleValue("lon1"),
                req.getDoubleValue("lat2"), req.getDoubleValue("lon2"), req.getIntValue("level"),
                pagenum, pagesize));
        return res;
    }

    private JSONObject historySpace(JSONObject req) {
        JSONObject res = ok();
        res.put("data", parks.history(req.getString("parkinguid")));
        return res;
    }

    private User userOf(JSONObject req) {
        String uid = req.getString("uid");
        return uid == null ? null : usersByUid.get(uid);
    }

    /**
     * True when captcha is the latest code sent for that type and mobile; a matching code is used
     * up.
     */
    private boolean takeCode(int type, String mobile, String captcha) {
        String key = type + ":" + mobile;
        if (captcha == null || !captcha.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private void send(String message) {
        outbox.add(message);
        System.out.println(message);
        try {
            Files.createDirectories(OUTBOX_LOG.getParent());
            Files.writeString(OUTBOX_LOG, message + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.err.println("cannot write " + OUTBOX_LOG + ": " + e);
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JSONObject ids(String uid, String uappguid) {
        JSONObject res = ok();
        res.put("uid", uid);
        res.put("uappguid", uappguid);
        return res;
    }

    private static JSONObject ok() {
        JSONObject res = new JSONObject(true);
        res.put("result", 1);
        res.put("info", "成功");
        return res;
    }

    private static JSONObject fail(String info) {
        JSONObject res = new JSONObject(true);
        res.put("result", 0);
        res.put("info", info);
        return res;
    }
}
