// Stand-in for the portal account service of the com.jaltelio login SDK: acs.portal.example
// (Authen/*.ashx login pages, Register/*.ashx), 3g.if.portal.example (api/SelfLoginValidate,
// api/CheckLoginWithInfo, GameSDK/GetConfig, GameSDK/ChargeToalipay charge page), the stats page
// uedas.jaltelio.com/statajax.aspx and the site home www.portal.example / portal.example.
// Accounts and tickets live in AccountStore, cmfuToken login tokens in Tickets.
package stubs.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class AccountService implements StubServer.Service {
    private final Map<String, Boolean> sessionKeys = new ConcurrentHashMap<>();
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    private final Map<Long, Long> statSessions = new ConcurrentHashMap<>();
    private final AtomicLong nextStatId = new AtomicLong();

    @Override
    public String[] hosts() {
        return new String[] {"acs.portal.example", "3g.if.portal.example", "uedas.jaltelio.com",
                "www.portal.example", "portal.example"};
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) {
        String user = Tickets.account(cookie(r.header("cookie")));
        switch (r.path.toLowerCase()) {
            case "/authen/staticlogin.ashx":
                return staticLogin(r.param("inputUserId"), r.param("password"));
            case "/authen/dynamiclogin.ashx":
                return stepLogin(AccountStore.answerStep(r.param("guid"), "2".equals(r.param("loginType")) ? "card" : "dynamic",
                        r.param("password")));
            case "/authen/checkcodelogin.ashx":
                return stepLogin(AccountStore.answerStep(r.param("guid"), "captcha", r.param("password")));
            case "/authen/checkcodeimage.ashx": {
                byte[] image = AccountStore.checkCodeImage(r.param("guid"));
                return image == null ? null : new StubServer.Response(200, "image/png", image);
            }
            case "/authen/sendphonecheckcode.ashx": {
                String key = "{\"checkCodeSessionKey\":" + quote(r.param("checkCodeSessionKey")) + "}";
                return AccountStore.sendStepCode(r.param("checkCodeSessionKey"), r.param("inputUserId"))
                        ? reply(0, "验证码已发送", key) : reply(-10801023, "该手机号不是账号绑定的手机", key);
            }
            case "/authen/phonecheckcodelogin.ashx":
                return stepLogin(AccountStore.answerStep(r.param("checkCodeSessionKey"), "sms", r.param("checkCode")));
            case "/authen/checkaccount.ashx":
                return AccountStore.exists(r.param("userName"))
                        ? reply(-10285101, "该账号已经被注册", "{}") : reply(0, "", "{}");
            case "/register/getvalidatecode.ashx": {
                String key = UUID.randomUUID().toString().replace("-", "");
                sessionKeys.put(key, Boolean.TRUE);
                return reply(0, "", "{\"sessionKey\":\"" + key + "\",\"isNeedValidateCode\":false,\"imgSrc\":\"\"}");
            }
            case "/register/register.ashx":
                return register(r.param("userName", ""), r.param("password", ""), r.param("sessionKey"));
            case "/api/selfloginvalidate.ashx":
                return selfLoginValidate(AccountStore.redeemTicket(r.param("Ticket")));
            case "/api/checkloginwithinfo.ashx":
                return StubServer.Response.json("{\"value\":{\"userId\":" + AccountStore.id(user)
                        + ",\"userName\":" + quote(user) + "}}");
            case "/gamesdk/getconfig.ashx":
                return StubServer.Response.json("{\"EnableWoaLogin\":\"1\"}");
            case "/gamesdk/chargetoalipay.ashx":
                return charge(r, user);
            case "/statajax.aspx":
                return stats(r);
            case "/":
            case "/a/":
                return StubServer.Response.html("<html><body>" + (user == null ? "未登录" : "欢迎 " + user) + "</body></html>");
            default:
                return null;
        }
    }

    private StubServer.Response staticLogin(String name, String password) {
        if (!AccountStore.checkPassword(name, password)) {
            return reply(-10256705, "用户名或密码错误", "{\"nextAction\":0}");
        }
        String[] step = AccountStore.startStep(name);
        if (step != null) {
            // the second step as handleNextAction reads it: 13 dynamic password, 18 security card, 8 check code, 9 SMS
            String field = step[1].equals("captcha") ? "checkCodeUrl"
                    : step[1].equals("sms") ? "checkCodeSessionKey" : "challenge";
            return reply(0, "", "{\"nextAction\":" + Map.of("dynamic", 13, "card", 18, "captcha", 8, "sms", 9).get(step[1])
                    + ",\"guid\":\"" + step[0] + "\"," + quote(field) + ":" + quote(step[2]) + "}");
        }
        return stepLogin(name);
    }

    /** Logs in the account that passed its password (and step), or refuses a step not passed (null). */
    private static StubServer.Response stepLogin(String name) {
        if (name == null) {
            return reply(-10801500, "验证失败，请重新登录", "{\"nextAction\":0}");
        }
        return reply(0, "", "{\"nextAction\":0,\"appId\":\"10\",\"areaId\":\"47\",\"ticket\":\""
                + AccountStore.issueTicket(name) + "\"}");
    }

    private StubServer.Response register(String name, String password, String sessionKey) {
        if (sessionKey == null || sessionKeys.remove(sessionKey) == null) {
            return reply(-1, "会话已过期，请重新注册", "{}");
        }
        if (name.isEmpty() || password.isEmpty()) {
            return reply(-10801023, "用户名和密码不能为空", "{}");
        }
        long id = AccountStore.register(name, password);
        return id == 0 ? reply(-10285101, "该账号已经被注册", "{}") : reply(0, "注册成功", "{\"userId\":" + id + "}");
    }

    private StubServer.Response selfLoginValidate(String name) {
        if (name == null) {
            return StubServer.Response.json("{\"Result\":-1,\"Message\":\"登录票据无效\"}");
        }
        String token = Tickets.issue(name);
        String info = "{\"UserId\":" + AccountStore.id(name) + ",\"UserName\":" + quote(name) + "}";
        return StubServer.Response.json("{\"Result\":0,\"Message\":\"\",\"UserInfo\":" + quote(info)
                + ",\"cmfuToken\":\"" + token + "\",\"Data\":{\"CmfuToken\":\"" + token + "\"}}");
    }

    private StubServer.Response charge(StubServer.Request r, String user) {
        double money;
        try {
            money = Double.parseDouble(r.param("money", ""));
        } catch (NumberFormatException e) {
            money = 0;
        }
        String body;
        if (user == null) {
            body = "<p>请先登录</p>";
        } else if (money <= 0) {
            body = "<p>充值金额错误</p>";
        } else {
            String orderId = "Q" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            orders.put(orderId, user + "|" + r.param("gameid") + "|" + r.param("serverid") + "|" + money
                    + "|" + r.param("fromorderid"));
            body = "<p>订单 " + orderId + "：" + user + " 充值 " + money + " 元</p><p>未支付</p>"
                    + "<button onclick=\"QidianPlugin.exit()\">返回</button>";
        }
        return StubServer.Response.html("<html><head><title>游戏充值</title></head><body>" + body + "</body></html>");
    }

    private StubServer.Response stats(StubServer.Request r) {
        long globalId = parse(r.param("globalId"));
        switch (r.param("opName", "")) {
            case "AddGlobalUser": {
                long id = nextStatId.incrementAndGet();
                long session = nextStatId.incrementAndGet();
                statSessions.put(id, session);
                return value("0|" + id + "|" + session);
            }
            case "AddDailyUser":
            case "AddSessionUser": {
                if (globalId <= 0) {
                    return value("1|unknown globalId");
                }
                long session = nextStatId.incrementAndGet();
                statSessions.put(globalId, session);
                return value("0|" + session);
            }
            case "LogCmfuPV":
                return value(statSessions.getOrDefault(globalId, -1L) == parse(r.param("sessionId")) ? "0" : "1|unknown session");
            default:
                return value("1|unknown opName");
        }
    }

    private static StubServer.Response reply(int code, String message, String data) {
        return StubServer.Response.json("{\"return_code\":" + code + ",\"return_message\":" + quote(message)
                + ",\"data\":" + data + "}");
    }

    private static StubServer.Response value(String value) {
        return StubServer.Response.json("{\"value\":\"" + value + "\"}");
    }

    private static long parse(String text) {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String cookie(String header) {
        if (header != null) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("cmfuToken")) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static String quote(String text) {
        return StubServer.quote(text == null ? "" : text);
    }
}
