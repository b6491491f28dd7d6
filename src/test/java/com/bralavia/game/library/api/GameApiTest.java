/*
 * Robolectric tests of GameApi called from a plain Activity acting as the game. A saved login is
 * confirmed with the hub and handed back to a new listener, and quit records online time. The
 * charge calls open the login, pay or RechargeActivity screens, or refuse with a toast when no
 * user is logged in or no zone is given. started waits for the next activity the game starts and
 * takes it off the queue.
 */
package com.bralavia.game.library.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bralavia.game.library.GamePlatformLoginActivity;
import com.bralavia.game.library.GamePlatformPayActivity;
import com.bralavia.game.library.Player;
import com.bralavia.game.library.model.GameUserSession;
import com.jaltelio.qdloginsdk.charge.RechargeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.HubService;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameApiTest {
    private Activity game;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // A fresh game activity for each test, so started() only sees intents from that test.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent started() throws InterruptedException {
        Player.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void loginChecksTheSavedLoginWithTheHubAndQuitLogsOnlineTime() throws Exception {
        // Player.login leaves a saved login behind, which api.login must hand back as the same
        // token.
        String token = Player.login().token;
        GameApi api = new GameApi(game, "g1", "1");
        Player player = new Player();
        api.login(player);
        Player.await(() -> player.token != null);
        assertEquals(token, player.token);
        int userId = GameUserSession.getInstance().getUserId();

        api.quit();
        // The hub's online-time log records the user id, game g1 and zone 1, followed by 0, as one
        // slash-joined entry; quit sends it asynchronously, hence the wait.
        Player.await(() -> HubService.ONLINE_TIME_LOG.contains(userId + "/g1/1/0"));
        assertTrue(HubService.ONLINE_TIME_LOG.contains(userId + "/g1/1/0"));
    }

    @Test
    public void enterLoginActivityOpensTheLoginScreen() throws Exception {
        new GameApi(game, "g1").enterLoginActivity(new Player());
        assertEquals(GamePlatformLoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void chargeOfAModeGetsAnOrderCodeAndOpensTheCharge() throws Exception {
        Player.login();
        new GameApi(game, "g1").enterChargeActivity(GameApi.RECHARGE_MODE_ZHIFUBAO, 100f, "1", "extra", null);
        Intent charge = started();
        assertEquals(RechargeActivity.class.getName(), charge.getComponent().getClassName());
        // The 100 passed in arrives at the charge screen as an amount of 10.0.
        assertEquals(10.0f, charge.getFloatExtra("amount", 0), 0);
        assertEquals("extra", charge.getStringExtra("extra"));
        assertNotNull(charge.getStringExtra("fromorderid"));
    }

    @Test
    public void chargeNeedsALoginAndAnOpenZone() throws Exception {
        // Clears the shared session so that this call sees no login.
        GameUserSession.getInstance().setLoggedIn(false);
        new GameApi(game, "g1").enterChargeActivity(GameApi.RECHARGE_MODE_QD, 10f, "1", "", null);
        Player.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请您登录后再充值", ShadowToast.getTextOfLatestToast());

        Player.login();
        // Reset so that the wait below sees the zone refusal and not the login one.
        ShadowToast.reset();
        // An empty zone id is refused even though a user is now logged in.
        new GameApi(game, "g1").enterChargeActivity(GameApi.RECHARGE_MODE_QD, 10f, "", "", null);
        Player.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("区服未开，请联系客服", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chargePlatformOpensThePayScreen() throws Exception {
        // The overload without mode and amount opens the pay screen so the player can choose.
        new GameApi(game, "g1").enterChargeActivity("1", "extra", null);
        assertEquals(GamePlatformPayActivity.class.getName(), started().getComponent().getClassName());
    }
}
