/*
 * Stand-in of the WeChat API host (api.weixin.qq.com), not the real service: a plain JDK HTTP
 * server on loopback that answers the calls this client makes, so that they can run on this
 * machine. What it knows (the app, the phone codes, the users of virtual payment) is given at
 * start:
 *
 *   --port 8080 --appid ID --secret SECRET --appkey APPKEY
 *   [--phone CODE=COUNTRY-NUMBER]... [--user OPENID=SESSIONKEY]...
 *
 * It keeps the access tokens it issued, and each user's coins and orders, in memory.
 */
package wechat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.hash.Hashing;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class WechatApiStub {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private String appId;
    private String appSecret;
    private String appKey;
    private final Map<String, String> phones = new HashMap<>();
    private final Map<String, String> sessionKeys = new HashMap<>();
    /**
     * Tokens issued here are kept for the life of the server and never expire, unlike the WeChat
     * API, where an access token stops working once its expires_in seconds have passed.
     */
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();

    private static class Account {
        long balance;
        long sumPresent;
        long sumCost;
    }

    private static class Order {
        String openId;
        String type;
        long amount;
        String status;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args);
        System.out.println("WeChat API stand-in listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Starts the stand-in with the options above; port 0 takes a free one.
     */
    public static HttpServer start(String... args) throws IOException {
        WechatApiStub stub = new WechatApiStub();
        int port = 0;
        for (int i = 0; i + 1 < args.length; i += 2) {
            String value = args[i + 1];
            String[] pair = value.split("=", 2);
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(value);
                case "--appid" -> stub.appId = value;
                case "--secret" -> stub.appSecret = value;
                case "--appkey" -> stub.appKey = value;
                case "--phone" -> stub.phones.put(pair[0], pair[1]);
                case "--user" -> stub.sessionKeys.put(pair[0], pair[1]);
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonNode json = MAPPER.readTree(body);
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        for (String param : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] pair = param.split("=", 2);
            query.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        Map<String, Object> reply;
        if (path.equals("/cgi-bin/stable_token")) {
            reply = stableToken(json);
        } else if (!tokens.contains(query.get("access_token"))) {
            reply = error(40001, "invalid credential, access_token is invalid or not latest");
        } else if (path.equals("/wxa/business/getuserphonenumber")) {
            reply = phoneNumber(json.path("code").asText());
        } else if (path.startsWith("/wxa/game/")) {
            reply = virtualPay(path, query, body, json);
        } else {
            reply = error(40066, "invalid url " + path);
        }
        byte[] out = MAPPER.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private Map<String, Object> stableToken(JsonNode json) {
        if (!"client_credential".equals(json.path("grant_type").asText())) {
            return error(40002, "invalid grant_type");
        }
        if (!json.path("appid").asText().equals(appId)) {
            return error(40013, "invalid appid");
        }
        if (!json.path("secret").asText().equals(appSecret)) {
            return error(40125, "invalid appsecret");
        }
        // Each call issues a fresh random token and ignores force_refresh. The WeChat stable_token
        // endpoint, when force_refresh is false, returns the same token until it expires.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        return ok("access_token", token, "expires_in", 7200);
    }

    private Map<String, Object> phoneNumber(String code) {
        String phone = phones.get(code);
        if (phone == null) {
            return error(40029, "invalid code");
        }
        String[] countryAndNumber = phone.split("-", 2);
        Map<String, Object> watermark = Map.of("timestamp", System.currentTimeMillis() / 1000, "appid", appId);
        return ok("phone_info", Map.of("phoneNumber", countryAndNumber[1], "purePhoneNumber", countryAndNumber[1],
                "countryCode", countryAndNumber[0], "watermark", watermark));
    }

    private Map<String, Object> virtualPay(String path, Map<String, String> query, String body, JsonNode json) {
        if (!hmacSha256(appKey, path + "&" + body).equals(query.get("pay_sig"))) {
            return error(90009, "pay_sig error");
        }
        String openId = json.path("openid").asText();
        String sessionKey = sessionKeys.get(openId);
        if (sessionKey == null || !hmacSha256(sessionKey, body).equals(query.get("signature"))) {
            return error(90010, "signature error");
        }
        Account account = accounts.computeIfAbsent(openId, key -> new Account());
        long amount = json.path("amount").asLong();
        String billNo = json.path("bill_no").asText();
        if ((path.equals("/wxa/game/present") || path.equals("/wxa/game/pay")) && orders.containsKey(billNo)) {
            return error(90012, "bill_no already exists");
        }
        switch (path) {
            case "/wxa/game/getbalance":
                // This stub has no money top-up, so sum_save is always 0, present_balance repeats
                // balance and sum_balance repeats sumPresent. The WeChat API reports real recharge
                // totals in these fields.
                return ok("balance", account.balance, "present_balance", account.balance, "sum_save", 0,
                        "sum_present", account.sumPresent, "sum_balance", account.sumPresent,
                        "sum_cost", account.sumCost, "first_save_flag", false);
            case "/wxa/game/present":
                account.balance += amount;
                account.sumPresent += amount;
                addOrder(billNo, openId, "present", amount, "presented");
                return ok("balance", account.balance, "bill_no", billNo, "present_balance", account.balance);
            case "/wxa/game/pay":
                if (amount > account.balance) {
                    return error(90013, "balance not enough");
                }
                account.balance -= amount;
                account.sumCost += amount;
                addOrder(billNo, openId, "pay", amount, "paid");
                return ok("bill_no", billNo, "balance", account.balance, "used_present_amount", amount);
            case "/wxa/game/cancelpay":
                Order pay = orders.get(json.path("pay_bill_no").asText());
                if (pay == null || !pay.openId.equals(openId) || !"paid".equals(pay.status)) {
                    return error(90016, "no pay to cancel for pay_bill_no");
                }
                pay.status = "cancelled";
                account.balance += pay.amount;
                account.sumCost -= pay.amount;
                return ok("bill_no", billNo);
            case "/wxa/game/queryorderinfo":
                Order order = orders.get(json.path("out_trade_no").asText());
                if (order == null || !order.openId.equals(openId)) {
                    return error(90018, "order not found");
                }
                return ok("order", Map.of("out_trade_no", json.path("out_trade_no").asText(), "type", order.type,
                        "amount", order.amount, "status", order.status));
            default:
                return error(40066, "invalid url " + path);
        }
    }

    private void addOrder(String billNo, String openId, String type, long amount, String status) {
        Order order = new Order();
        order.openId = openId;
        order.type = type;
        order.amount = amount;
        order.status = status;
        orders.put(billNo, order);
    }

    private static String hmacSha256(String key, String text) {
        return Hashing.hmacSha256(key.getBytes(StandardCharsets.UTF_8)).hashString(text, StandardCharsets.UTF_8).toString();
    }

    private static Map<String, Object> ok(Object... fields) {
        Map<String, Object> reply = error(0, "ok");
        for (int i = 0; i + 1 < fields.length; i += 2) {
            reply.put((String) fields[i], fields[i + 1]);
        }
        return reply;
    }

    private static Map<String, Object> error(int errcode, String errmsg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", errcode);
        reply.put("errmsg", errmsg);
        return reply;
    }
}
