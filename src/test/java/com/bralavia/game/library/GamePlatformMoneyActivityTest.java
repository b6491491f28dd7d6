/*
 * Robolectric tests of the amount screen, opened with coin names, a rate of 10 and detail mode 0
 * against the stub server. A preset chip fills the input and the derived amount, and the next step
 * gets an order code from the hub and then starts RechargeActivity. Empty or zero input is refused
 * with a toast and starts nothing.
 */
package com.bralavia.game.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jaltelio.qdloginsdk.charge.RechargeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GamePlatformMoneyActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    private static GamePlatformMoneyActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamePlatformMoneyActivity.class)
                .putExtra("moneyCoin", "元").putExtra("gameCoin", "元宝").putExtra("rate", 10.0).putExtra("detailMode", 0);
        return Robolectric.buildActivity(GamePlatformMoneyActivity.class, intent).setup().get();
    }

    @Test
    public void chosenAmountGetsAnOrderCodeAndOpensTheCharge() throws Exception {
        Player.login();
        GamePlatformMoneyActivity activity = open();
        Player.click(activity, "100元宝");
        // The chip puts 100 in the input and, at the rate of 10 passed in open(), 10.0 in amount.
        assertEquals("100", activity.amountInput.getText().toString());
        assertEquals(10.0, activity.amount, 0);
        Player.click(activity, "下一步");
        // The order code comes back asynchronously, so the looper is run until the charge intent
        // is queued.
        Player.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent charge = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(10.0f, charge.getFloatExtra("amount", 0), 0);
        // Order codes from the stub hub begin with HUB.
        assertTrue(charge.getStringExtra("fromorderid").startsWith("HUB"));
    }

    @Test
    public void emptyOrZeroAmountIsRefused() throws Exception {
        GamePlatformMoneyActivity activity = open();
        for (String amount : new String[]{"", "0"}) {
            // Reset so that the wait sees this round's toast and not the one left by the previous
            // amount.
            ShadowToast.reset();
            activity.amountInput.setText(amount);
            Player.click(activity, "下一步");
            Player.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("请输入有效数字", ShadowToast.getTextOfLatestToast());
        }
        // Neither amount may start the charge screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
