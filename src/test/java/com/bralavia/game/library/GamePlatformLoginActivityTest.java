/*
 * Robolectric tests of the login screen against the stub server, which is started once per class:
 * a password login through Player must leave the shared session logged in with a positive user id,
 * and an unknown ticket must be refused.
 */
package com.bralavia.game.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bralavia.game.library.api.GameApi;
import com.bralavia.game.library.model.GameUserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GamePlatformLoginActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void passwordLoginIsCheckedWithTheHub() throws Exception {
        Player player = Player.login();
        // The failure text is the assertion message, so a refused login shows why the token is
        // null.
        assertNotNull(player.failure, player.token);
        assertTrue(GameUserSession.getInstance().isLoggedIn());
        assertTrue(GameUserSession.getInstance().getUserId() > 0);
    }

    @Test
    public void unknownTicketFailsTheLogin() throws Exception {
        Player player = new Player();
        // Set before the activity is built so that the screen reports its result to this Player.
        GameApi.loginListener = player;
        GamePlatformLoginActivity activity = Robolectric.buildActivity(GamePlatformLoginActivity.class).setup().get();
        activity.startLogin("no-such-ticket");
        Player.await(() -> player.failure != null);
        assertEquals("登录已失效，请重新登录", player.failure);
        // The same refusal text must reach both the listener and a toast.
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
