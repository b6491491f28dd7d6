/*
 * Worker-thread task that posts the session's user, game and zone IDs with whole minutes since
 * GameState.loginTime to the online-time log endpoint; the response is discarded.
 */
package com.bralavia.game.library.recharge;

import com.bralavia.game.library.model.GameUserSession;
import com.bralavia.game.library.state.GameState;
import com.bralavia.game.library.util.DeviceUtil;

class OnlineTimeReporter implements Runnable {
    @Override
    public void run() {
        GameUserSession session = GameUserSession.getInstance();
        QueryParam userIdParam = new QueryParam("userID", session.getUserId() + "");
        QueryParam gameIdParam = new QueryParam("gameID", session.getGameId() + "");
        QueryParam zoneIdParam = new QueryParam("zoneID", session.getZoneId() + "");
        // Minutes are truncated: 150000 ms gives 150 s, then 2 minutes.
        long time = System.currentTimeMillis() - GameState.loginTime;
        time /= 1000;
        time /= 60;
        QueryParam onlineTimeParam = new QueryParam("onLineTime", time + "");
        DeviceUtil.log("onlineTime:" + time);
        GameHttp.httpPost(GameHttp.onlineTimeLogUrl, userIdParam, gameIdParam, zoneIdParam, onlineTimeParam);
    }
}
