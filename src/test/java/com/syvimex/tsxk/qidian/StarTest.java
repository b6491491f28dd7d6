/*
 * Starts the Star activity with a CppController whose nativeInit records its two arguments instead
 * of calling native code. It then waits for the app id and checks the ids and the surface view
 * placed as the first content child.
 */
package com.syvimex.tsxk.qidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StarTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** Star inits the platform (version checked with the service) and hands the config's ids to native code. */
    @Test
    public void startHandsIdsToNativeCode() throws Exception {
        ActivityController<Star> controller = Robolectric.buildActivity(Star.class);
        final Star star = controller.get();
        final int[] ids = new int[2];
        // Replaced before setup, so the lifecycle that setup runs uses this controller.
        star.cppController = new CppController(star) {
            @Override
            public void nativeInit(int channelId, int appId) {
                ids[0] = channelId;
                ids[1] = appId;
            }
        };
        controller.setup();
        // Makes up to 500 tries of 20 ms for a nonzero app id, idling the main looper each time,
        // because init completes only after posted work runs.
        for (int i = 0; i < 500 && ids[1] == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, ids[0]);
        assertEquals(1001, ids[1]);
        ViewGroup content = star.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LuaGLSurfaceView);
        controller.pause().stop().destroy();
    }
}
