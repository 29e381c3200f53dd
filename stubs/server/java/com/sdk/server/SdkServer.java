/** Stand-in for the SDK's game server, which can't be had here. */
package com.sdk.server;

import com.sdk.inner.utils.DeviceUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A plain HTTP server on 127.0.0.1 that keeps accounts, orders and role reports in memory. It
 * checks every request's sign with the app key it was started with and dispatches on the
 * request's service field. start() points the SDK's HttpClient at it through the system property
 * sdk.server.
 */
public class SdkServer {
    private final HttpServer http;
    private final String appKey;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> uids = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    public final List<JSONObject> roles = new ArrayList<>();
    /**
     * What sdk.pay.getPayState answers: 2 pays through Google billing, other values by order.
     */
    public int payState = 2;
    /**
     * The float-menu flags that logins answer with.
     */
    public boolean showAllFloat = true, showCafe, showGifts, showKf;
    /**
     * The notice that logins carry (id and content), or null for none.
     */
    public JSONObject notice;

    private SdkServer(String appKey) throws Exception {
        this.appKey = appKey;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static SdkServer start(String appKey) throws Exception {
        SdkServer server = new SdkServer(appKey);
        System.setProperty("sdk.server", "http://127.0.0.1:" + server.http.getAddress().getPort());
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized boolean hasOrder(String orderId) {
        return orders.containsKey(orderId);
    }

    public synchronized boolean isPaid(String orderId) {
        return orders.containsKey(orderId) && orders.get(orderId).optBoolean("paid");
    }

    private void handle(HttpExchange exchange) {
        try {
            JSONObject answer;
            try {
                answer = answer(readForm(exchange.getRequestBody()));
            } catch (Exception e) {
                answer = state(0, "bad request: " + e.getMessage(), null);
            }
            byte[] body = answer.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            exchange.close();
        }
    }

    private static Map<String, String> readForm(InputStream in) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(in.readAllBytes(), "UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private synchronized JSONObject answer(Map<String, String> form) throws Exception {
        String service = form.get("service");
        JSONObject data = new JSONObject(form.get("data"));
        if (!DeviceUtils.sign(service, form.get("appid"), appKey, data).equals(form.get("sign"))) {
            return state(0, "签名错误", null);
        }
        String user = data.optString("username");
        switch (service) {
            case "sdk.user.register":
                if (passwords.containsKey(user)) {
                    return state(0, "账号已存在", null);
                }
                addAccount(user, data.getString("password"));
                return state(1, "注册成功", new JSONObject().put("uid", uids.get(user)).put("user_name", user));
            case "sdk.user.login":
                if (!passwords.containsKey(user)) {
                    return state(0, "账号不存在", null);
                }
                if (!passwords.get(user).equals(data.getString("password"))) {
                    return state(0, "密码错误", null);
                }
                return login(user);
            case "sdk.user.thirdLogin":
                user = data.getString("platform") + "_" + data.getString("openid");
                if (!uids.containsKey(user)) {
                    addAccount(user, UUID.randomUUID().toString());
                }
                return login(user);
            case "sdk.pay.getPayState":
                if (!uids.containsKey(user)) {
                    return state(0, "账号不存在", null);
                }
                return state(1, "ok", new JSONObject().put("payState", payState));
            case "sdk.pay.getAppOrder":
                if (!uids.containsKey(user)) {
                    return state(0, "账号不存在", null);
                }
                if (!(data.optDouble("price") > 0)) {
                    return state(0, "金额错误", null);
                }
                String orderId = "order" + (orders.size() + 1);
                orders.put(orderId, new JSONObject().put("amount", data.getString("price")).put("paid", false));
                return state(1, "ok", new JSONObject().put("order_id", orderId).put("amount", data.getString("price")));
            case "sdk.pay.google":
                JSONObject order = orders.get(data.optString("orderid"));
                if (order == null) {
                    return state(0, "订单不存在", null);
                }
                if (order.getBoolean("paid")) {
                    return state(0, "订单已支付", null);
                }
                order.put("paid", true);
                return state(1, "ok", new JSONObject().put("alreadyPayOrder", data.getString("orderid"))
                        .put("amount", order.getString("amount")));
            case "sdk.game.enterGame":
                if (!uids.containsValue(data.optString("uid"))) {
                    return state(0, "账号不存在", null);
                }
                if (data.optString("roleID").isEmpty()) {
                    return state(0, "角色ID为空", null);
                }
                roles.add(data);
                return state(1, "ok", null);
            default:
                return state(0, "unknown service " + service, null);
        }
    }

    private void addAccount(String user, String password) {
        passwords.put(user, password);
        uids.put(user, String.valueOf(10000 + uids.size()));
    }

    private JSONObject login(String user) throws Exception {
        JSONObject data = new JSONObject().put("uid", uids.get(user)).put("user_name", user)
                .put("session_id", UUID.randomUUID().toString())
                .put("showAllFloat", showAllFloat).put("showCafe", showCafe)
                .put("showGifts", showGifts).put("showKf", showKf);
        if (notice != null) {
            data.put("notice", notice);
        }
        return state(1, "登录成功", data);
    }

    private static JSONObject state(int code, String msg, JSONObject data) throws Exception {
        JSONObject answer = new JSONObject().put("state", new JSONObject().put("code", code).put("msg", msg));
        return data == null ? answer : answer.put("data", data);
    }
}
