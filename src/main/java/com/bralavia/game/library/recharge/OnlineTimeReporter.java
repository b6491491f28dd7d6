package com.bralavia.game.library.recharge;

import com.bralavia.game.library.model.GameUserSession;
import com.bralavia.game.library.state.GameState;
import com.bralavia.game.library.util.DeviceUtil;

class OnlineTimeReporter implements Runnable {
    @Override
    public void run() {
        GameUserSession us = GameUserSession.getInstance();
        QueryParam p = new QueryParam("userID", us.getUserId() + "");
        QueryParam p1 = new QueryParam("gameID", us.getGameId() + "");
        QueryParam p2 = new QueryParam("zoneID", us.getZoneId() + "");
        long time = System.currentTimeMillis() - GameState.loginTime;
        time /= 1000;
        time /= 60;
        QueryParam p3 = new QueryParam("onLineTime", time + "");
        DeviceUtil.log("onlineTime:" + time);
        GameHttp.httpPost(GameHttp.onlineTimeLogUrl, p, p1, p2, p3);
    }
}
