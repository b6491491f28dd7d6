/*
 * Describes one recharge option: display mode, two icon references, money type, game-coin name,
 * exchange rate and mode ID, built either from values or from a server JSON object.
 */
package com.bralavia.game.library.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeDetail {
    
    private String detailMode;
    private String icon1;
    private String icon2;
    private String moneyType;
    private String gameCoinName;
    private double rate;
    private int detailModeId;

    /**
     * Takes an integer rate that widens to the double field; detailModeId is not set here and
     * stays 0 unless setDetailModeId is called.
     */
    public RechargeDetail(String detailMode, String icon1, String icon2, String moneyType, String gameCoinName,
            int rate) {
        super();
        this.detailMode = detailMode;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.moneyType = moneyType;
        this.gameCoinName = gameCoinName;
        this.rate = rate;
    }

    /**
     * Reads seven required keys; org.json's getters throw JSONException when a key is missing or
     * cannot be converted, so the constructor fails instead of returning a partial object. Rate
     * may be fractional here, unlike the other constructor.
     */
    public RechargeDetail(JSONObject jsonObject) throws JSONException {
        this.detailMode = jsonObject.getString("DetailMode");
        this.icon1 = jsonObject.getString("Icon1");
        this.icon2 = jsonObject.getString("Icon2");
        this.moneyType = jsonObject.getString("MoneyType");
        this.gameCoinName = jsonObject.getString("GameCoinName");
        this.rate = jsonObject.getDouble("Rate");
        this.detailModeId = jsonObject.getInt("DetailModeID");
    }

    public String getDetailMode() {
        return detailMode;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setDetailModeId(int detailModeId) {
        this.detailModeId = detailModeId;
    }

    public void setDetailMode(String detailMode) {
        this.detailMode = detailMode;
    }

    public String getIcon1() {
        return icon1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public String getGameCoinName() {
        return gameCoinName;
    }

    public void setGameCoinName(String gameCoinName) {
        this.gameCoinName = gameCoinName;
    }

    public int getDetailModeId() {
        return detailModeId;
    }

    public double getRate() {
        return rate;
    }
}
