/*
 * Tests AuthorizeActivity by feeding redirect URLs straight to its web view client and reading the
 * AuthorizeEvents the platform delivers to a registered handler. Before each test the platform is
 * initialised and the screen is opened with a platform name and start URL in the intent. The
 * platform is released afterwards.
 */
package com.syvimex.ui.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.event.Handle;
import com.syvimex.event.exevent.AuthorizeEvent;
import com.syvimex.event.handler.EventHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AuthorizeActivityTest {
    /**
     * Events arrive in order, so the indexes follow the order of the URLs and then the back press.
     */
    private final List<AuthorizeEvent> events = new ArrayList<>();
    private AuthorizeActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void open() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SyvimexPlatform.init(game, result -> { });
        SyvimexPlatform.getInstance().registerEventHandler(new EventHandler() {
            @Handle(AuthorizeEvent.class)
            void onAuthorize(AuthorizeEvent event) {
                events.add(event);
            }
        });
        Intent intent = new Intent(game, AuthorizeActivity.class)
                .putExtra("PlatformName", "Facebook").putExtra("AuthorizeURL", "https://www.portal.example/");
        activity = Robolectric.buildActivity(AuthorizeActivity.class, intent).setup().get();
    }

    @After
    public void release() {
        SyvimexPlatform.release();
    }

    @Test
    public void successUrlGivesTheToken() {
        // Calls the client directly, so no page load is needed. A URL with both access_token and
        // expires_in gives code 0 with the token and finishes the screen.
        shadowOf(activity.webView).getWebViewClient()
                .shouldOverrideUrlLoading(activity.webView, "fbconnect://success#access_token=abc&expires_in=60");
        assertEquals(1, events.size());
        assertEquals(0, events.get(0).getCode());
        assertEquals("Facebook", events.get(0).getPlatformName());
        assertEquals("abc", events.get(0).getToken());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badSuccessUrlFailsAndBackOutIsCodeTwo() {
        // Without expires_in, a success URL gives code 1.
        shadowOf(activity.webView).getWebViewClient()
                .shouldOverrideUrlLoading(activity.webView, "fbconnect://success#access_token=abc");
        // An error query gives code 1 with no token.
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView,
                "fbconnect://success?error_reason=user_denied&error=access_denied");
        // Backing out gives code 2, recorded after the two failures.
        activity.onBackPressed();
        assertEquals(1, events.get(0).getCode());
        assertEquals(1, events.get(1).getCode());
        assertNull(events.get(1).getToken());
        assertEquals(2, events.get(2).getCode());
    }
}
