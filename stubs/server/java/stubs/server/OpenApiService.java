// Stand-in for the account OpenAPI server of com.sdk.account (openapi.portal.example, the host in
// ServerTable): password/guid login, password and SMS-code verify, SMS code login, session and
// device logins, registration checks, and the event/feedback/launch/sync reports. Accounts and
// login tickets (the cmfuToken of the login callbacks) live in AccountStore.
package stubs.server;

import static stubs.server.StubServer.quote;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class OpenApiService implements StubServer.Service {
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final Map<String, String[]> smsCodes = AccountStore.SMS_CODES;
    private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    @Override
    public String[] hosts() {
        return new String[] {"openapi.portal.example"};
    }

    @Override
    public StubServer.Response handle(StubServer.Request r) {
        String account = r.param("account");
        switch (r.path) {
            case "/login": {
                if (r.param("guid") != null) {
                    // the answer to a second step: security card cells, a check code or dynamic password digits
                    String kind = r.param("card") != null ? "card" : r.param("code") != null ? "captcha" : "dynamic";
                    String name = AccountStore.answerStep(r.param("guid"), kind,
                            r.param("card", r.param("code", r.param("password"))));
                    return name == null ? reply(-10801500, "验证失败，请重新登录", "") : login(name, r.param("device"), "account");
                }
                if (!AccountStore.checkPassword(account, r.param("password"))) {
                    return wrongPassword(account);
                }
                String[] step = AccountStore.startStep(account);
                return step == null ? login(account, r.param("device"), "account") : step(step);
            }
            case "/verify":
                if (r.param("code") == null && r.param("password") == null) {
                    return reply(-10801023, "参数错误", "");
                }
                if (r.param("code") != null && !codeMatches(account, r.param("code"))) {
                    return reply(-10256314, "验证码错误", "");
                }
                if (r.param("password") != null && !AccountStore.checkPassword(account, r.param("password"))) {
                    return wrongPassword(account);
                }
                return reply(0, "验证成功", ",\"ticket\":\"" + AccountStore.issueTicket(account) + "\"");
            case "/session/login": {
                String name = r.param("session") == null ? null : sessions.get(r.param("session"));
                return name == null ? reply(-10801600, "登录已失效，请重新登录", "")
                        : reply(0, "登录成功", ",\"account\":" + quote(name) + ",\"ticket\":\"" + AccountStore.issueTicket(name) + "\"");
            }
            case "/device/login": {
                // a named account only when it has logged in on this device; without a name the last one
                String name = devices.get(account == null ? r.param("kind") + ":" + r.param("device") : r.param("device") + "/" + account);
                return name == null ? reply(-10801101, "本机没有登录过的账号", "") : login(name, r.param("device"), r.param("kind"));
            }
            case "/mobile/code": {
                String mobile = r.param("mobile", "");
                if (!mobile.matches("1\\d{10}")) {
                    return reply(-10801023, "手机号格式错误", "");
                }
                String uuid = UUID.randomUUID().toString().replace("-", "");
                String code = AccountStore.sendSms(uuid, mobile);
                // The real service sends the code to the phone by SMS; this stub sends nothing and
                // only prints the code to standard output, so a test has to read it from the log
                // or from AccountStore.SMS_CODES.
                System.out.println("OpenApiService: SMS code for " + mobile + " is " + code);
                return reply(-10801102, "验证码已发送", ",\"uuid\":\"" + uuid + "\"");
            }
            case "/mobile/login": {
                String[] sent = smsCodes.get(r.param("uuid", ""));
                if (sent == null || !sent[1].equals(r.param("code"))) {
                    return reply(-10256314, "验证码错误", "");
                }
                smsCodes.remove(r.param("uuid"));
                AccountStore.register(sent[0], UUID.randomUUID().toString());
                return login(sent[0], r.param("device"), "mobile");
            }
            case "/account/check":
                return reply(0, "", ",\"registered\":" + AccountStore.exists(account));
            case "/register": {
                String password = r.param("password", "");
                if (!password.matches("[A-Za-z0-9]{6,30}")) {
                    return reply(-10256705, "密码格式错误", "");
                }
                return AccountStore.register(account, password) == 0 ? reply(-10285101, "该账号已经被注册", "")
                        : reply(0, "注册成功", ",\"account\":" + quote(account));
            }
            case "/event":
            case "/feedback":
            case "/launch":
            case "/sync":
                reports.add(Map.of("path", r.path, "params", r.params.toString()));
                return reply(0, "", "");
            default:
                return null;
        }
    }

    private StubServer.Response login(String name, String device, String kind) {
        String session = "S" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, name);
        if (device != null) {
            devices.put(kind + ":" + device, name);
            devices.put(device + "/" + name, name);
        }
        return reply(0, "登录成功", ",\"account\":" + quote(name) + ",\"session\":\"" + session
                + "\",\"ticket\":\"" + AccountStore.issueTicket(name) + "\"");
    }

    /** A second step as GuidLoginTask hands it on: the guid, and the key positions, card cells or check code image. */
    private static StubServer.Response step(String[] step) {
        String guid = ",\"guid\":\"" + step[0] + "\"";
        switch (step[1]) {
            case "dynamic":
                return reply(-10801010, "请输入动态密码", guid + ",\"challenge\":" + quote(step[2]));
            case "card":
                return reply(-10801030, "请输入安全卡", guid + ",\"cells\":[\"" + step[2].replace("|", "\",\"") + "\"]");
            case "captcha":
                return reply(-10801032, "请输入验证码", guid + ",\"challenge\":" + quote(step[2]));
            default:
                return reply(-10801501, "该账号需到网页登录完成短信验证", "");
        }
    }

    private StubServer.Response wrongPassword(String account) {
        return AccountStore.exists(account) ? reply(-10256705, "密码错误", "") : reply(-10242000, "账号不存在", "");
    }

    private boolean codeMatches(String mobile, String code) {
        return smsCodes.values().stream().anyMatch(s -> s[0].equals(mobile) && s[1].equals(code));
    }

    private static StubServer.Response reply(int code, String message, String fields) {
        return StubServer.Response.json("{\"code\":" + code + ",\"message\":" + quote(message) + fields + "}");
    }
}
