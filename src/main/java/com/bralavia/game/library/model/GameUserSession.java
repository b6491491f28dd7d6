/*
 * Process-wide login and routing state held in one eagerly created instance: GameApi and
 * LoginCheckRunnable write it, and the HTTP requests for login checks, orders and online time read
 * from it.
 */
package com.bralavia.game.library.model;

public class GameUserSession {
    /**
     * Created at class load, so getInstance never returns null.
     */
    private static GameUserSession instance = new GameUserSession();
    /**
     * Until login: loggedIn false, userId 0, nickName null, and the ID strings empty rather than
     * null.
     */
    private boolean loggedIn = false;
    private int userId;
    private String gameId = "";
    private String zoneId = "";
    private String monitorId = "";
    private String nickName;

    private GameUserSession() {
    }

    public static GameUserSession getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
