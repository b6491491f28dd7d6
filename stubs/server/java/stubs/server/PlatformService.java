// Stand-in for the com.syvimex platform's own service (platform.syvimex.example, the requests of
// com.syvimex.network): registers accounts, checks passwords and issues login tokens, binds
// third-party logins (qidian tickets from Tickets) to accounts, creates orders for logged-in users
// and marks them paid on a matching receipt, keeps the releases published to it per package
// (/version/publish) and answers version checks with the newest one above the client's version,
// serving its file, and records the stats reports (/stats/report) in STATS_REPORTS.
// Answers are {"code":0,"message":"","data":{...}}; the codes are those of
// com.syvimex.network.PlatformRequest (-3 wrong name or password, -4 name taken, -16 token unknown).
package stubs.server;

import static stubs.server.StubServer.quote;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class PlatformService implements StubServer.Service {
    /** Units of the pay platform's money per unit of the order amount. */
    private static final Map<String, Integer> RATES = Map.of("zhifubao", 100, "qidianbi", 100);

    private static final class Account {
        final long uid;
        final String password;
        final String displayName;

        Account(long uid, String password, String displayName) {
            this.uid = uid;
            this.password = password;
            this.displayName = displayName;
        }
    }

    private static final class Order {
        final String productId;
        boolean paid;

        Order(String productId) {
            this.productId = productId;
        }
    }

    /** The params of every stats report, in order. */
    public static final List<Map<String, String>> STATS_REPORTS = new CopyOnWriteArrayList<>();

    /** version_name, description, file: per package, by version code. */
    private final Map<String, TreeMap<Integer, String[]>> releases = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final AtomicLong nextUid = new AtomicLong(200000);
    private final AtomicLong nextOrder = new AtomicLong(1);

    @Override
    public String[] hosts() {
        return new String[] {"platform.syvimex.example"};
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) throws Exception {
        switch (r.path) {
            case "/user/register":
                return register(r.param("username", ""), r.param("password", ""), r.param("display_name", ""));
            case "/user/login":
                return login(r.param("username", ""), r.param("password", ""), r.param("app_id", ""));
            case "/user/login_third_party":
                return loginThirdParty(r.param("platform", ""), r.param("token"));
            case "/order/create":
                return createOrder(r);
            case "/order/update":
                return updateOrder(r);
            case "/version/check":
                return checkVersion(r);
            case "/version/publish":
                if (!r.param("version_code", "").matches("\\d+") || r.param("package", "").isEmpty()) {
                    return reply(-1, "version_code", null);
                }
                releases.computeIfAbsent(r.param("package"), p -> new TreeMap<>()).put(Integer.valueOf(r.param("version_code")),
                        new String[] {r.param("version_name", ""), r.param("description", ""), r.param("file", "")});
                return reply(0, "", null);
            case "/version/download": {
                String[] release = releases.getOrDefault(r.param("package", ""), new TreeMap<>())
                        .get(Integer.valueOf(r.param("version_code", "0")));
                return release == null ? null : new StubServer.Response(200, "application/vnd.android.package-archive",
                        release[2].getBytes(StandardCharsets.UTF_8));
            }
            case "/stats/report":
                STATS_REPORTS.add(Map.copyOf(r.params));
                return reply(0, "", null);
            default:
                return null;
        }
    }

    private StubServer.Response checkVersion(StubServer.Request r) {
        if (!r.param("version_code", "").matches("\\d+")) {
            return reply(-1, "version_code", null);
        }
        Map.Entry<Integer, String[]> newest = releases.getOrDefault(r.param("package", ""), new TreeMap<>()).lastEntry();
        if (newest == null || newest.getKey() <= Integer.parseInt(r.param("version_code"))) {
            return reply(0, "", null);
        }
        String[] release = newest.getValue();
        return reply(0, "", "{\"download_url\":" + quote("http://" + r.host + "/version/download?package=" + r.param("package")
                + "&version_code=" + newest.getKey()) + ",\"size\":\"" + release[2].getBytes(StandardCharsets.UTF_8).length
                + "\",\"version_name\":" + quote(release[0]) + ",\"version_code\":\"" + newest.getKey()
                + "\",\"description\":" + quote(release[1]) + "}");
    }

    private StubServer.Response register(String username, String password, String displayName) {
        if (username.isEmpty() || password.isEmpty() || displayName.isEmpty()) {
            return reply(-1, "用户名、密码和昵称不能为空", null);
        }
        if (accounts.putIfAbsent(username, new Account(nextUid.incrementAndGet(), password, displayName)) != null) {
            return reply(-4, "用户名已存在", null);
        }
        return reply(0, "", "{\"username\":" + quote(username) + ",\"display_name\":" + quote(displayName) + "}");
    }

    private StubServer.Response login(String username, String password, String appId) throws Exception {
        Account account = accounts.get(username);
        if (account == null || !account.password.equals(password)) {
            return reply(-3, "用户名或密码错误", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, username);
        String config = "{\"username\":" + quote(username) + ",\"app_id\":" + quote(appId) + "}";
        return reply(0, "", "{\"uid\":\"" + account.uid + "\",\"nickname\":" + quote(account.displayName)
                + ",\"token\":\"" + token + "\",\"sign\":\"" + md5(account.uid + token + appId)
                + "\",\"config\":" + quote(config) + "}");
    }

    /** A qidian ticket is checked with the account service's Tickets; its account gets one platform account. */
    private StubServer.Response loginThirdParty(String platform, String token) {
        String account = "qidian".equals(platform) ? Tickets.account(token) : null;
        if (account == null) {
            return reply(-3, "第三方登录已失效", null);
        }
        String username = platform + "_" + account;
        accounts.computeIfAbsent(username, name -> new Account(nextUid.incrementAndGet(),
                UUID.randomUUID().toString().substring(0, 12), account));
        Account bound = accounts.get(username);
        return reply(0, "", "{\"uid\":\"" + bound.uid + "\",\"username\":" + quote(username)
                + ",\"password\":" + quote(bound.password) + "}");
    }

    private StubServer.Response createOrder(StubServer.Request r) {
        String token = r.param("token");
        String username = token == null ? null : tokens.get(token);
        if (username == null) {
            return reply(-16, "登录已失效", null);
        }
        if (!r.param("amount", "").matches("\\d+(\\.\\d+)?") || Double.parseDouble(r.param("amount")) <= 0
                || r.param("product_id", "").isEmpty()) {
            return reply(-1, "订单参数错误", null);
        }
        String orderId = "SO" + System.currentTimeMillis() + nextOrder.getAndIncrement();
        orders.put(orderId, new Order(r.param("product_id")));
        Integer rate = RATES.get(r.param("platform", ""));
        return reply(0, "", "{\"order_id\":\"" + orderId + "\",\"payload\":{"
                + (rate == null ? "" : "\"rate\":" + rate) + "}}");
    }

    /** The receipt (header platform_reciept) must name the unpaid order and its product, purchased, and be signed. */
    private synchronized StubServer.Response updateOrder(StubServer.Request r) {
        Order order = orders.get(r.param("order_id", ""));
        String receipt = r.header("platform_reciept");
        String signature = r.header("platform_signature");
        // The signature is only required to be present and non-empty; this stub never checks it
        // against the receipt. The receipt is matched by substring search on its order id, product
        // and purchase state, not parsed as JSON.
        if (order == null || order.paid || receipt == null || signature == null || signature.isEmpty()
                || !receipt.contains("\"developerPayload\":" + quote(r.param("order_id")))
                || !receipt.contains("\"productId\":" + quote(order.productId))
                || !receipt.contains("\"purchaseState\":0")) {
            return reply(-5, "订单校验失败", null);
        }
        order.paid = true;
        return reply(0, "", null);
    }

    private static StubServer.Response reply(int code, String message, String data) {
        return StubServer.Response.json("{\"code\":" + code + ",\"message\":" + quote(message)
                + (data == null ? "" : ",\"data\":" + data) + "}");
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
