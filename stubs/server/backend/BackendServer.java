// 游戏平台服务器的替身（stand-in for the game platform's server），仅供测试与示例使用
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 游戏平台服务器的替身：在本进程内以 HTTPS 监听 127.0.0.1 的空闲端口，讲 app/list/ApiRequest 的协议
 * （GET 基础地址，公共参数 + params=[{cmd,...}] + sign），应答 [{cmd, code, message, data}]。
 * 数据都在内存里，由收到的请求计算得出。证书是 stubs/server/backend.p12 里给 IP 127.0.0.1 的自签名证书，
 * 客户端经 JVM 的信任库（trustCertificate()，即 stubs/server/backend-trust.p12）信任它。
 * <pre>
 * BackendServer.trustCertificate();
 * BackendServer server = BackendServer.start();
 * server.registerApp(appId, appKey);
 * ApiConfig.host = "127.0.0.1:" + server.port();
 * </pre>
 */
public class BackendServer {

    static final long TOKEN_LIFETIME = 30L * 24 * 3600 * 1000;

    final SecureRandom random = new SecureRandom();

    final Map<Long, Model.App> apps = new HashMap<>();
    final Map<String, Model.Account> accounts = new LinkedHashMap<>();
    // 验证码：手机号 + ":" + optype -> 验证码；手机号 -> 最近一次的验证码
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> lastSmsCodes = new HashMap<>();
    // 统计渠道号 -> 统计 sdk 参数（cmd 810）
    final Map<String, String> statsConfigs = new HashMap<>();
    final List<JSONObject> events = new ArrayList<>();
    final List<JSONObject> appStarts = new ArrayList<>();
    final List<JSONObject> roleReports = new ArrayList<>();
    long nextUserId = 10000001L;
    long nextAltId = 1L;

    final AppCmds appCmds = new AppCmds(this);
    final AccountCmds accountCmds = new AccountCmds(this);
    final PayCmds payCmds = new PayCmds(this);
    final CenterCmds centerCmds = new CenterCmds(this);
    final NoticeCmds noticeCmds = new NoticeCmds(this);
    final RebateCmds rebateCmds = new RebateCmds(this);

    HttpServer http;
    ExecutorService executor;

    static final char[] STORE_PASSWORD = "backend".toCharArray();

    /**
     * 让本 JVM 的 HTTPS 客户端（被测的 SDK）信任替身的证书，须在第一次请求之前调用
     */
    public static void trustCertificate() {
        System.setProperty("javax.net.ssl.trustStore", "stubs/server/backend-trust.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(STORE_PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public static BackendServer start() {
        BackendServer server = new BackendServer();
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("stubs/server/backend.p12")) {
                keyStore.load(in, STORE_PASSWORD);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, STORE_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.http = https;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        server.http.createContext("/", server::serve);
        server.http.setExecutor(server.executor);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ------------------------------------------------------------------ 测试用的入口

    /**
     * 登记一个游戏，SDK 用同样的 appid/appkey 签名
     */
    public synchronized void registerApp(long appId, String appKey) {
        registerApp(appId, appKey, "游戏" + appId);
    }

    public synchronized void registerApp(long appId, String appKey, String appName) {
        Model.App app = new Model.App(appId, appKey, appName, AppCmds.defaultConfig(appName));
        app.payTypes.put(payType(2, 1));
        app.payTypes.put(payType(13, 1));
        app.fanliText = "<p>" + appName + "：单日充值满100元可申请返利，请在充值次日联系客服。</p>";
        apps.put(appId, app);
    }

    /**
     * cmd 802 的配置（可直接修改）
     */
    public synchronized JSONObject config(long appId) {
        return app(appId).config;
    }

    /**
     * 改配置中的一项，path 用点分隔，例如 "controlinfo.realnameauth_reg"、"type"
     */
    public synchronized void setConfig(long appId, String path, Object value) {
        try {
            JSONObject node = app(appId).config;
            String[] keys = path.split("\\.");
            for (int i = 0; i < keys.length - 1; i++) {
                if (!node.has(keys[i])) {
                    node.put(keys[i], new JSONObject());
                }
                node = node.getJSONObject(keys[i]);
            }
            node.put(keys[keys.length - 1], value);
        } catch (Exception e) {
            throw new IllegalArgumentException(path, e);
        }
    }

    /**
     * cmd 208：某支付方式的开关（1 开）
     */
    public synchronized void setPayType(long appId, int payType, int state) {
        JSONArray types = app(appId).payTypes;
        for (int i = 0; i < types.length(); i++) {
            if (types.optJSONObject(i).optInt("paytype") == payType) {
                types.remove(i);
                break;
            }
        }
        types.put(payType(payType, state));
    }

    /**
     * cmd 208 的 coinstate（1 = 可用平台币支付）
     */
    public synchronized void setCoinState(long appId, int state) {
        app(appId).coinState = state;
    }

    public synchronized void setFanliText(long appId, String html) {
        app(appId).fanliText = html;
    }

    /**
     * cmd 810：某统计渠道号的统计 sdk 参数，如 {"adtype":"gdt","params":"{...}"}
     */
    public synchronized void setStatsConfig(String statisChannelId, String json) {
        statsConfigs.put(statisChannelId, json);
    }

    /**
     * cmd 813 的区服，开服时间为秒
     */
    public synchronized void addGameServer(long appId, String serverName, long openTimeSeconds) {
        JSONObject server = new JSONObject();
        try {
            server.put("servername", serverName);
            server.put("opentime", String.valueOf(openTimeSeconds));
            server.put("servertimestring", new java.text.SimpleDateFormat("MM-dd HH:mm").format(openTimeSeconds * 1000));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        app(appId).servers.add(server);
    }

    /**
     * cmd 814 的活动，点开后打开 url
     */
    public synchronized void addGameActivity(long appId, String title, String tag, String color, String url) {
        Model.App app = app(appId);
        try {
            JSONObject label = new JSONObject().put("tag", tag).put("color", color);
            JSONObject actobj = new JSONObject().put("actid", 2).put("title", title).put("url", url);
            app.activities.add(new JSONObject().put("id", app.activities.size() + 1).put("label", label)
                    .put("title", title).put("actobj", actobj));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * cmd 1001 的推送（msgtype 1 更新通知、2 公告、3 更新），返回推送本身，可再补 downloadurl、versioncode 等键
     */
    public synchronized JSONObject addPush(long appId, int msgType, int isForce, String title, String content) {
        try {
            return noticeCmds.addPush(appId, msgType, isForce, title, content);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * cmd 501 给账号的一条消息；actobj 与按钮 services [{buttontxt, actobj}] 里是跳转 {actid, dataid, title, url, actdata}
     */
    public synchronized JSONObject addMessage(String userName, String title, String content, JSONObject actobj,
            JSONObject... services) {
        try {
            return noticeCmds.addMessage(userName, title, content, actobj, services);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * cmd 806 的问答：optype 0 客服常见问题，1 返利指南
     */
    public synchronized void addFaq(long appId, int optype, String title, String content) {
        try {
            noticeCmds.addFaq(appId, optype, title, content);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 个人中心：cmd 601 的礼包（classId 0 免费 / 1 充值），count 个码，返回礼包 id
     */
    public synchronized String addGift(long appId, int classId, String name, int count) {
        try {
            return centerCmds.addGift(app(appId), classId, name, count);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 个人中心：cmd 305 领券中心的一种券（面额、门槛都是分），共 count 张
     */
    public synchronized void addCenterCoupon(long appId, int quota, int quotaLevel, int count) {
        try {
            centerCmds.addCoupon(app(appId), quota, quotaLevel, count);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 最近一次发往该号码（cmd 401 的 phone）的验证码，没有则为 null
     */
    public synchronized String smsCode(String phone) {
        return lastSmsCodes.get(phone);
    }

    /**
     * 直接开一个账号（不经过注册接口）
     */
    public synchronized Model.Account createAccount(String userName, String password) {
        if (accounts.containsKey(userName)) {
            throw new IllegalArgumentException("account exists: " + userName);
        }
        return newAccount(userName, password, 0, "0");
    }

    public synchronized Model.Account account(String userName) {
        return accounts.get(userName);
    }

    /**
     * 让账号当前的 token 过期（token 登录得到 200011）
     */
    public synchronized void expireToken(String userName) {
        accounts.get(userName).tokenExpireAt = System.currentTimeMillis() - 1;
    }

    public synchronized Model.SubAccount addSubAccount(String userName, long appId, String nickName) {
        return newSubAccount(accounts.get(userName), app(appId), nickName);
    }

    /**
     * cmd 901 收到的事件 {id, dataid, errorlog, appid, userid, time}
     */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    /**
     * cmd 810 收到的启动上报 {appid, statischannelid, time}
     */
    public synchronized List<JSONObject> appStarts() {
        return new ArrayList<>(appStarts);
    }

    /**
     * cmd 10902 收到的角色上报 {appid, userid, username, role, rolename, serverid, servername, rolelevel, time}
     */
    public synchronized List<JSONObject> roleReports() {
        return new ArrayList<>(roleReports);
    }

    /**
     * 支付：给账号发一张代金券（面额、门槛都是分），返回代金券 id
     */
    public synchronized String addCoupon(String userName, int quota, int quotaLevel) {
        try {
            return payCmds.addCoupon(userName, quota, quotaLevel).getString("coupon");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 支付：账号的订单（201/203 建的，先建的在前）
     */
    public synchronized List<JSONObject> orders(String userName) {
        List<JSONObject> list = new ArrayList<>();
        try {
            for (JSONObject order : payCmds.orders.values()) {
                if (order.optString("username").equals(userName)) {
                    list.add(new JSONObject(order.toString()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /**
     * 支付：支付渠道通知订单已付款（充值到账、开通VIP）
     */
    public synchronized void channelPaid(String orderId) {
        try {
            payCmds.paid(payCmds.orders.get(orderId));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 返利：账号在该游戏的第一个小号刚付过一笔可申请返利的充值（分），返回订单号
     */
    public synchronized String addRebateOrder(String userName, long appId, int money, String content, int needRole) {
        try {
            return rebateCmds.addOrder(accounts.get(userName), app(appId), money, content, needRole);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 返利：账号的申请（703 的记录 + orderids、optype、stepid），先申请的在前
     */
    public synchronized List<JSONObject> rebateRecords(String userName) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject record : rebateCmds.records) {
            if (record.optString("username").equals(userName)) {
                list.add(record);
            }
        }
        return list;
    }

    /**
     * 返利：驳回一条申请
     */
    public synchronized void rejectRebate(String recordId, String reason) {
        try {
            rebateCmds.reject(recordId, reason);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ 内部

    Model.App app(long appId) {
        Model.App app = apps.get(appId);
        if (app == null) {
            throw new IllegalArgumentException("app not registered: " + appId);
        }
        return app;
    }

    Model.Account newAccount(String userName, String password, int loginType, String channel) {
        Model.Account account = new Model.Account(nextUserId++, userName, password);
        account.loginType = loginType;
        account.userChannelId = channel + "_" + account.userId;
        accounts.put(userName, account);
        return account;
    }

    Model.SubAccount newSubAccount(Model.Account account, Model.App app, String nickName) {
        long altId = nextAltId++;
        Model.SubAccount sub = new Model.SubAccount(altId, app.appId, String.valueOf(80000000L + altId), nickName);
        account.subAccounts.add(sub);
        return sub;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static JSONObject payType(int payType, int state) {
        try {
            return new JSONObject().put("paytype", payType).put("state", state);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] answer;
            int status = 200;
            if (!"/".equals(exchange.getRequestURI().getPath())) {
                status = 404;
                answer = new byte[0];
            } else {
                String query = exchange.getRequestURI().getRawQuery();
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                answer = handle(query == null ? body : query + "&" + body).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            if (answer.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * 公共参数（query 或 POST 正文，正文以 '?' 开头），值都已被 SDK URL 编码过一次
     */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw.startsWith("?")) {
            raw = raw.substring(1);
        }
        for (String pair : raw.replace("&?", "&").split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // 未编码的值原样保留
            }
            params.put(key, value);
        }
        return params;
    }

    /**
     * 处理一次请求，返回应答 JSON 数组
     */
    synchronized String handle(String rawQuery) {
        Map<String, String> common = parseQuery(rawQuery);
        String paramsJson = common.containsKey("params") ? common.get("params") : "";
        JSONArray cmds;
        try {
            cmds = paramsJson.isEmpty() ? new JSONArray() : new JSONArray(paramsJson);
        } catch (Exception e) {
            return answerAll(new JSONArray(), Reply.fail(Reply.BAD_PARAMS, "参数错误"));
        }
        // appid、channelid 若也出现在某个 cmd 里，SDK 会把它们从公共参数中删掉
        String appId = common.containsKey("appid") ? common.get("appid") : findInCmds(cmds, "appid");
        String channel = common.containsKey("channelid") ? common.get("channelid") : findInCmds(cmds, "channelid");
        Model.App app;
        try {
            app = apps.get(Long.parseLong(appId.trim()));
        } catch (NumberFormatException e) {
            app = null;
        }
        if (app == null) {
            return answerAll(cmds, Reply.fail(Reply.NO_APP, "游戏不存在"));
        }
        String sign = md5(app.appKey + appId + channel + paramsJson);
        if (!sign.equals(common.get("sign"))) {
            return answerAll(cmds, Reply.fail(Reply.BAD_SIGN, "签名错误"));
        }

        JSONArray answer = new JSONArray();
        List<JSONObject> before = new ArrayList<>();
        for (int i = 0; i < cmds.length(); i++) {
            JSONObject map = cmds.optJSONObject(i);
            if (map == null) {
                continue;
            }
            Call call = new Call(map.optInt("cmd"), map, common, new ArrayList<>(before), app, channel);
            Reply reply = appCmds.handle(call);
            if (reply == null) {
                reply = accountCmds.handle(call);
            }
            if (reply == null) {
                reply = payCmds.handle(call);
            }
            if (reply == null) {
                reply = centerCmds.handle(call);
            }
            if (reply == null) {
                reply = noticeCmds.handle(call);
            }
            if (reply == null) {
                reply = rebateCmds.handle(call);
            }
            if (reply == null) {
                reply = Reply.fail(Reply.NO_CMD, "不支持的接口：" + call.cmd);
            }
            answer.put(entry(call.cmd, reply));
            before.add(map);
        }
        return answer.toString();
    }

    static String findInCmds(JSONArray cmds, String key) {
        for (int i = 0; i < cmds.length(); i++) {
            JSONObject map = cmds.optJSONObject(i);
            if (map != null && map.has(key)) {
                return map.optString(key);
            }
        }
        return "";
    }

    static String answerAll(JSONArray cmds, Reply reply) {
        JSONArray answer = new JSONArray();
        for (int i = 0; i < cmds.length(); i++) {
            JSONObject map = cmds.optJSONObject(i);
            answer.put(entry(map == null ? 0 : map.optInt("cmd"), reply));
        }
        if (cmds.length() == 0) {
            answer.put(entry(0, reply));
        }
        return answer.toString();
    }

    static JSONObject entry(int cmd, Reply reply) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("code", reply.code);
            obj.put("message", reply.message == null ? "" : reply.message);
            obj.put("data", reply.data == null ? "" : reply.data);
            JSONArray names = reply.extra.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                obj.put(names.getString(i), reply.extra.get(names.getString(i)));
            }
            return obj;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
