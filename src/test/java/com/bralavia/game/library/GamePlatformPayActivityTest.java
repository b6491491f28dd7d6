/*
 * Robolectric test of the pay screen after a login. The grid of pay modes is filled from the hub
 * asynchronously, each mode shows as a TextView whose icon loads later, and tapping a mode starts
 * the amount screen with that mode's rate and coin name.
 */
package com.bralavia.game.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GamePlatformPayActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void listsTheHubsModesWithIconsAndOpensTheAmountScreen() throws Exception {
        Player.login();
        GamePlatformPayActivity activity = Robolectric.buildActivity(GamePlatformPayActivity.class).setup().get();
        Player.await(() -> activity.payGrid.getAdapter() != null);
        ListAdapter modes = activity.payGrid.getAdapter();
        assertEquals(2, modes.getCount());
        TextView alipay = (TextView) modes.getView(0, null, activity.payGrid);
        assertEquals("支付宝", alipay.getText().toString());
        // Index 1 of getCompoundDrawables is the top drawable, which stays null until the icon
        // download ends.
        Player.await(() -> alipay.getCompoundDrawables()[1] != null);
        assertNotNull(alipay.getCompoundDrawables()[1]);

        activity.payGrid.performItemClick(alipay, 0, 0);
        // The intent is read right after the click, with no wait.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GamePlatformMoneyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10.0, next.getDoubleExtra("rate", -1), 0);
        assertEquals("元宝", next.getStringExtra("gameCoin"));
    }
}
