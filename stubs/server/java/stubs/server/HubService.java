// Stand-in for the game hub service (shouyousdk.game.jaltelio.com, HubService.asmx) that
// com.bralavia.game.library calls: GameCheckLogin checks the account service's login tickets
// (Tickets), taken over https only, and gives each account a game user id; GetRechargeMode lists
// the pay modes, GetRechargeOrderCode creates orders, InsertUserGameOnlineTimeLog records online time.
// Mode icons are served under /PayIcon/. LoginSuccess is not played: GameHttp names it, nothing sends it.
package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class HubService implements StubServer.Service {
    private static final String HOST = "shouyousdk.game.jaltelio.com";
    /** DetailModeID, DetailMode, MoneyType, GameCoinName, Rate (game coins per money unit), icon. */
    private static final Object[][] MODES = {
            {0, "支付宝", "元", "元宝", 10, "zhifubao"},
            {1, "起点币", "起点币", "元宝", 1, "qidianbi"},
    };

    private final Map<String, Integer> userIds = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(10001);
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    /** "userID/gameID/zoneID/onLineTime" per InsertUserGameOnlineTimeLog call. */
    public static final List<String> ONLINE_TIME_LOG = new CopyOnWriteArrayList<>();

    @Override
    public String[] hosts() {
        return new String[]{HOST};
    }

    @Override
    public StubServer.Response handle(StubServer.Request request) throws Exception {
        String path = request.path;
        if (path.startsWith("/PayIcon/")) {
            return icon();
        }
        // "//HubService.asmx/X" may reach us as "/X" (read as an authority), so match on the last part
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "GameCheckLogin":
                return checkLogin(request);
            case "GetRechargeMode":
                return rechargeModes(request);
            case "GetRechargeOrderCode":
                return orderCode(request);
            case "InsertUserGameOnlineTimeLog":
                return onlineTime(request);
            default:
                return null;
        }
    }

    private StubServer.Response checkLogin(StubServer.Request request) {
        if (!request.secure) {
            return state(-1, "登录验证须使用https");
        }
        String account = Tickets.account(request.param("tKey"));
        if (account == null) {
            return state(-1, "登录已失效，请重新登录");
        }
        int userId = userIds.computeIfAbsent(account, a -> nextUserId.getAndIncrement());
        return StubServer.Response.json("{\"StateCode\":100,\"StateMessage\":\"\",\"MobileGameUserID\":" + userId
                + ",\"NickName\":\"" + escape(account) + "\"}");
    }

    private boolean knownUser(String userId) {
        return userId != null && userIds.containsValue(parseInt(userId));
    }

    private StubServer.Response rechargeModes(StubServer.Request request) {
        if (!knownUser(request.param("UserID"))) {
            return state(-1, "用户不存在");
        }
        StringBuilder list = new StringBuilder();
        for (Object[] mode : MODES) {
            String icon = "http://" + HOST + "/PayIcon/" + mode[5];
            list.append(list.length() == 0 ? "" : ",")
                    .append("{\"DetailModeID\":").append(mode[0])
                    .append(",\"DetailMode\":\"").append(mode[1])
                    .append("\",\"Icon1\":\"").append(icon).append("_1.png")
                    .append("\",\"Icon2\":\"").append(icon).append("_2.png")
                    .append("\",\"MoneyType\":\"").append(mode[2])
                    .append("\",\"GameCoinName\":\"").append(mode[3])
                    .append("\",\"Rate\":").append(mode[4]).append('}');
        }
        return StubServer.Response.json("{\"StateCode\":100,\"StateMessage\":\"\",\"RechargeModeList\":[" + list + "]}");
    }

    private StubServer.Response orderCode(StubServer.Request request) {
        String userId = request.param("UserID");
        if (!knownUser(userId)) {
            return state(-1, "用户不存在");
        }
        int modeId = parseInt(request.param("DetailModeID"));
        if (modeId < 0 || modeId >= MODES.length) {
            return state(-2, "充值方式不存在");
        }
        double money;
        try {
            money = Double.parseDouble(request.param("Money", ""));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (!(money > 0)) {
            return state(-4, "充值金额错误");
        }
        String zone = request.param("ZoneID", "");
        if (zone.isEmpty()) {
            return state(-3, "区服未开");
        }
        String code = "HUB" + System.currentTimeMillis() + "-" + nextOrder.getAndIncrement();
        orders.put(code, "UserID=" + userId + "&DetailModeID=" + modeId + "&Money=" + money
                + "&GameID=" + request.param("GameID", "") + "&ZoneID=" + zone);
        return StubServer.Response.json("{\"StateCode\":100,\"StateMessage\":\"\",\"OrderCode\":\"" + code + "\"}");
    }

    private StubServer.Response onlineTime(StubServer.Request request) {
        if (!knownUser(request.param("userID"))) {
            return state(-1, "用户不存在");
        }
        ONLINE_TIME_LOG.add(request.param("userID") + "/" + request.param("gameID") + "/"
                + request.param("zoneID") + "/" + request.param("onLineTime"));
        return state(100, "");
    }

    private static StubServer.Response icon() throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new StubServer.Response(200, "image/png", png.toByteArray());
    }

    private static StubServer.Response state(int code, String message) {
        return StubServer.Response.json("{\"StateCode\":" + code + ",\"StateMessage\":\"" + message + "\"}");
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
