/*
 * Robolectric test that IconLoader reports an icon URL the stub hub has no file for through
 * onIconError with the expected message, rather than through onIconReady.
 */
package com.bralavia.game.library.recharge;

import static org.junit.Assert.assertEquals;

import com.bralavia.game.library.BaseActivity;
import com.bralavia.game.library.Player;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IconLoaderTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void iconTheHubLacksReportsDownloadFailed() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A one-element array lets the anonymous listener store its result, since captured locals
        // must be effectively final.
        String[] result = new String[1];
        IconLoader.loadIcon(GameHttp.baseUrl + "NoIcons/none.png", "none", activity, new IconListener() {
            public void onIconReady(String iconPath) { result[0] = "ready"; }
            public void onIconError(String msg) { result[0] = msg; }
        });
        Player.await(() -> result[0] != null);
        assertEquals("下载失败", result[0]);
    }
}
