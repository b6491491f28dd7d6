package com.quanenix.device.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.sdk.account.api.OpenApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class BridgeManagerTest {
    @Test
    public void picksTheTelephonyBridgeOnlyOnADualSimPhone() {
        Context context = RuntimeEnvironment.getApplication();
        BridgeManager single = new BridgeManager(context);
        assertFalse(single.isAvailable());
        assertNull(single.getNameById(0));
        assertEquals(-1, single.getCodeById(0));
        assertNull(OpenApi.getBridgeValues(context));

        shadowOf(context.getSystemService(TelephonyManager.class)).setPhoneCount(2);
        shadowOf(context.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).setCarrierName("North").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(8).setSimSlotIndex(1).setCarrierName("South").buildSubscriptionInfo());
        BridgeManager dual = new BridgeManager(context);
        assertTrue(dual.isAvailable());
        assertEquals(8, dual.getCodeById(1));
        assertEquals(1, dual.getIndexById(1));
        assertArrayEquals(new String[]{"North", "South"}, OpenApi.getBridgeValues(context));
        assertTrue(OpenApi.isLoggedIn(context));
    }
}
