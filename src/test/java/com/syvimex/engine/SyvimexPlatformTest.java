/*
 * Drives SyvimexPlatform end to end under Robolectric against a stub server. Each test starts from
 * a platform initialised with the run config read from the game activity's XML and releases it
 * afterwards. Handlers push events into one blocking queue, which the helpers wait on while idling
 * the main looper so work posted there can run. Accounts are made through RegisterRequest, logins
 * go through the OriginalLoginActivity the platform starts, and stats reports are read back from
 * PlatformService.STATS_REPORTS.
 */
package com.syvimex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.bralavia.game.library.Player;
import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.controller.Heartbeat;
import com.syvimex.engine.sdkproxy.SdoPlatformProxy;
import com.syvimex.event.Event;
import com.syvimex.event.Handle;
import com.syvimex.event.PlatformReleaseEvent;
import com.syvimex.event.SwitchUserEvent;
import com.syvimex.event.UserLoginEvent;
import com.syvimex.event.UserLogoutEvent;
import com.syvimex.event.exevent.ActivityResultEvent;
import com.syvimex.event.handler.EventHandler;
import com.syvimex.event.handler.SwitchUserHandler;
import com.syvimex.event.handler.UserLoginHandler;
import com.syvimex.manager.PaymentManager;
import com.syvimex.network.RegisterRequest;
import com.syvimex.ui.origin.OriginalLoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.server.PlatformService;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SyvimexPlatformTest {

    /**
     * Every handler in the test shares this queue. next() skips events of other types, so order
     * only matters within one type.
     */
    private final BlockingQueue<Event> events = new LinkedBlockingQueue<>();
    /**
     * Passed to every requestLogin call, so each login event lands in the shared queue.
     */
    private final UserLoginHandler loginHandler = new UserLoginHandler() {
        @Override
        public void onUserLogin(UserLoginEvent event) {
            events.add(event);
        }
    };
    private Activity game;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** The shipped run config: the platform's own login and Google billing, with the version check. */
    @Before
    public void init() throws Exception {
        // Gives each test a fresh activity. Setup waits for the init callback, so a failed init
        // fails here rather than in a later step.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        BlockingQueue<Integer> result = new LinkedBlockingQueue<>();
        SyvimexPlatform.init(SyvimexRunConfig.initFromXML(game), result::add);
        assertEquals(SyvimexPlatform.PlatformInitCompleteCallback.SUCCESS, (int) await(result));
    }

    @After
    public void release() {
        SyvimexPlatform.release();
    }

    /**
     * Makes 300 tries, each idling the main looper and then waiting up to 50 ms on the queue. That
     * is about 15 seconds before it throws an AssertionError.
     */
    private static <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T item = queue.poll(50, TimeUnit.MILLISECONDS);
            if (item != null) {
                return item;
            }
        }
        throw new AssertionError("timed out");
    }

    /** Waits for the stats page to get a report holding the expected params. */
    private static Map<String, String> statsReport(Map<String, String> expected) throws InterruptedException {
        // A report matches when it holds every expected key and value, and extra params are
        // allowed. For example, {type=5, session_id=s} matches any report with those two entries.
        // There are 300 passes over the list, with a 50 ms sleep after each.
        for (int i = 0; i < 300; i++, Thread.sleep(50)) {
            for (Map<String, String> report : PlatformService.STATS_REPORTS) {
                if (report.entrySet().containsAll(expected.entrySet())) {
                    return report;
                }
            }
        }
        throw new AssertionError("no stats report " + expected);
    }

    /**
     * Discards queued events until one of the requested type arrives. The discarded events are
     * gone for later calls.
     */
    private <T extends Event> T next(Class<T> type) throws InterruptedException {
        Event event;
        do {
            event = await(events);
        } while (!type.isInstance(event));
        return type.cast(event);
    }

    private static String register(String name) throws Exception {
        BlockingQueue<String> done = new LinkedBlockingQueue<>();
        // The subclass turns both outcomes into one queue item: an empty string on success, the
        // failure message otherwise. On failure, the assert below therefore shows the message.
        RegisterRequest request = new RegisterRequest(name, "secret1", name) {
            @Override
            protected void onRegisterSucceeded(String username, String password, String displayName) {
                done.add("");
            }

            @Override
            protected void onRegisterFailed(String message) {
                done.add(message);
            }
        };
        // The callback is an inner class bound to this request instance, which is why the
        // request.new syntax is needed.
        request.request(request.new RegisterCallback());
        assertEquals("", await(done));
        return name;
    }

    /** Logs in on the login screen the platform opened, then closes it. */
    private UserLoginEvent loginOnScreen(String name) throws Exception {
        // Builds the login screen from the intent the game activity was asked to start, so
        // requestLogin must be called before this helper.
        ActivityController<OriginalLoginActivity> screen = Robolectric
                .buildActivity(OriginalLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        ((EditText) screen.get().findViewById(R.id.login_username)).setText(name);
        ((EditText) screen.get().findViewById(R.id.login_password)).setText("secret1");
        screen.get().findViewById(R.id.login_loginbtn).performClick();
        UserLoginEvent login = next(UserLoginEvent.class);
        // A successful login finishes the screen. Pause, stop and destroy then close out its
        // lifecycle before the next step.
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        return login;
    }

    @Test
    public void releaseTellsHandlersAndEndsThePlatform() throws Exception {
        SyvimexPlatform.getInstance().registerEventHandler(new EventHandler() {
            @Handle(PlatformReleaseEvent.class)
            private void onRelease(PlatformReleaseEvent event) {
                events.add(event);
            }
        });
        // The @After release will then run on a platform that is already released.
        SyvimexPlatform.release();
        // poll() does not wait, so the release event must be delivered on this thread during
        // release().
        assertTrue(events.poll() instanceof PlatformReleaseEvent);
        assertNull(GameController.getInstance());
    }

    @Test
    public void extraSdkRunsThePlatformAndItsLoginThroughItsProxy() throws Exception {
        // Drops the platform that init() set up so it can be initialised again with attributes
        // that name an extra SDK.
        SyvimexPlatform.release();
        Map<String, String> attributes = new HashMap<>();
        attributes.put("appId", "1001");
        attributes.put("extraSDK", "Sdo");
        attributes.put("sdoAppId", "1001");
        BlockingQueue<Integer> result = new LinkedBlockingQueue<>();
        SyvimexPlatform.init(new SyvimexRunConfig(game, attributes, new ArrayList<>()), result::add);
        assertEquals(SyvimexPlatform.PlatformInitCompleteCallback.SUCCESS, (int) await(result));
        assertTrue(SyvimexPlatform.getInstance() instanceof SdoPlatformProxy);

        // Takes a token from Player.login() so the final assert can check that no logged message
        // contains it.
        String token = Player.login().token;
        SyvimexPlatform.getInstance().getUserManager().requestLogin(game, loginHandler);
        UserLoginEvent login = next(UserLoginEvent.class);
        assertEquals(0, login.getCode());
        assertEquals("qidian", login.getLoginType());
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(token)));
    }

    @Test
    public void toolBarIsShownInItsWindowUntilThePlatformIsReleased() {
        // Counts the windows already attached so the tool bar check is relative to that count, not
        // absolute.
        ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        int shown = windows.getViews().size();
        SyvimexPlatform.getInstance().getToolBarManager().show();
        assertEquals(shown + 1, windows.getViews().size());
        assertNotNull(windows.getViews().get(shown).findViewById(R.id.toolbar_icon));
        SyvimexPlatform.release();
        // Release removes the tool bar window and brings the count back down.
        assertEquals(shown, windows.getViews().size());
    }

    @Test
    public void registeredHandlersGetTheEventsTheyHandle() throws Exception {
        EventHandler handler = new EventHandler() {
            @Handle(ActivityResultEvent.class)
            private void onResult(ActivityResultEvent event) {
                events.add(event);
            }
        };
        SyvimexPlatform platform = SyvimexPlatform.getInstance();
        platform.registerEventHandler(handler);
        // onActivityStart and onActivityStop bracket the result calls.
        platform.onActivityStart();
        platform.onActivityResult(7, Activity.RESULT_OK, null);
        ActivityResultEvent result = (ActivityResultEvent) events.poll();
        assertEquals(7, result.getRequestCode());
        // The result queues exactly one event for the handler.
        assertNull(events.poll());
        platform.unRegisterEventHandler(handler);
        // Once the handler is unregistered, a further result reaches it no more.
        platform.onActivityResult(8, Activity.RESULT_OK, null);
        assertNull(events.poll());
        platform.onActivityStop();
    }

    @Test
    public void loginOnTheScreenIsSavedAndAutoLoginReusesIt() throws Exception {
        String name = register("engine_login");
        SyvimexPlatform.getInstance().getUserManager().requestLogin(game, loginHandler);
        UserLoginEvent login = loginOnScreen(name);
        assertEquals(0, login.getCode());
        assertEquals(name, login.getUser().getDisplayName());
        GameController controller = GameController.getInstance();
        assertEquals(login.getUser().getUserId(), controller.userStorage.getUserId());
        // The saved login token equals the raw session token. The next requestLogin below then
        // logs in as "auto" without opening a screen.
        assertEquals(controller.userSession.rawToken, controller.userStorage.getLoginToken());

        SyvimexPlatform.getInstance().getUserManager().requestLogin(game, loginHandler);
        UserLoginEvent auto = next(UserLoginEvent.class);
        assertEquals("auto", auto.getLoginType());
        assertEquals(login.getUser(), auto.getUser());
        // No activity was started, so the auto login skipped the login screen.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void switchUserAndLogout() throws Exception {
        String first = register("engine_first");
        String second = register("engine_second");
        SyvimexPlatform.getInstance().getUserManager().requestLogin(game, loginHandler);
        loginOnScreen(first);
        // requestSwitchUser opens another login screen, which loginOnScreen picks up. That helper
        // consumes the login event, so the switch event is read next.
        SyvimexPlatform.getInstance().getUserManager().requestSwitchUser(game, new SwitchUserHandler() {
            @Override
            public void onSwitchUser(SwitchUserEvent event) {
                events.add(event);
            }
        });
        loginOnScreen(second);
        SwitchUserEvent switched = next(SwitchUserEvent.class);
        assertEquals(first, switched.getPreviousUser().getDisplayName());
        assertEquals(second, switched.getCurrentUser().getDisplayName());

        SyvimexPlatform.getInstance().registerEventHandler(new EventHandler() {
            @Handle(UserLogoutEvent.class)
            private void onLogout(UserLogoutEvent event) {
                events.add(event);
            }
        });
        SyvimexPlatform.getInstance().getUserManager().requestLogout();
        UserLogoutEvent logout = next(UserLogoutEvent.class);
        assertEquals(0, logout.getCode());
        assertEquals(second, logout.getUser().getDisplayName());
        // Logout clears the session user and stores an empty login token.
        assertNull(GameController.getInstance().userSession.currentUser);
        assertEquals("", GameController.getInstance().userStorage.getLoginToken());
    }

    @Test
    public void paymentNeedsALoginAndFailsWhenBillingAnswersUnpaid() throws Exception {
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        PaymentManager.PaymentHandler handler = new PaymentManager.PaymentHandler() {
            @Override
            public void onPaySuccess(String orderId, String productId) {
                results.add("success");
            }

            @Override
            public void onPayFailed() {
                results.add("failed");
            }

            @Override
            public void onPayCancel() {
                results.add("cancel");
            }

            @Override
            public void onUserTokenUnavailable() {
                results.add("token");
            }
        };
        PaymentManager.PaymentRequest gems = new PaymentManager.PaymentRequest("gems_60", "60 Gems", 6, "1");
        // Idles the looper first so work posted by init finishes before pay is called.
        shadowOf(Looper.getMainLooper()).idle();
        SyvimexPlatform.getInstance().getPaymentManager().pay(game, gems, handler);
        // With nobody logged in, pay reports the token case, not a failure.
        assertEquals("token", await(results));

        String name = register("engine_payer");
        SyvimexPlatform.getInstance().getUserManager().requestLogin(game, loginHandler);
        assertNotNull(loginOnScreen(name).getUser());
        SyvimexPlatform.getInstance().getPaymentManager().pay(game, gems, handler);
        // After a login, the stub billing answers unpaid, which comes back as failed.
        assertEquals("failed", await(results));
    }

    @Test
    public void heartbeatReportsTheGameSessionUntilStopped() throws Exception {
        // Calls onActivityStop until Heartbeat.instance is null, so the start below creates a new
        // session.
        while (Heartbeat.instance != null) { // screens earlier tests left started
            SyvimexPlatform.getInstance().onActivityStop();
        }
        SyvimexPlatform.getInstance().onActivityStart();
        // The session id ties the start report (type 5) and the stop report (type 6) to this
        // heartbeat.
        String session = Heartbeat.instance.sessionId;
        Map<String, String> start = statsReport(Map.of("type", "5", "session_id", session));
        assertEquals("1001", start.get("app_id"));
        assertNotNull(start.get("udid"));
        SyvimexPlatform.getInstance().onActivityStop();
        statsReport(Map.of("type", "6", "session_id", session));
        assertNull(Heartbeat.instance);
    }

    @Test
    public void actionInfoReachesTheStatsPage() throws Exception {
        SyvimexPlatform.getInstance().sendActionInfo("level_up", "role", Map.of("level", "5"));
        Map<String, String> action = statsReport(Map.of("type", "8", "action_type", "level_up", "object_type", "role"));
        // The detail map arrives as a JSON string.
        assertEquals("{\"level\":\"5\"}", action.get("event_detail"));
    }

    @Test
    public void uncaughtExceptionIsReportedAndPassedOn() throws Exception {
        // Saves the JVM-wide handler so it can be put back at the end.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        BlockingQueue<Throwable> passedOn = new LinkedBlockingQueue<>();
        SyvimexPlatform.release();
        // Set between release and init, so this handler is already in place when init runs. The
        // crash must then reach both the stats page and this handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        init();
        new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "engine-crash").start();
        assertEquals("java.lang.IllegalStateException: boom", String.valueOf(await(passedOn)));
        // The thread name arrives as object_type and the exception's string form as event_detail.
        statsReport(Map.of("type", "8", "action_type", "exception", "object_type", "engine-crash",
                "event_detail", "java.lang.IllegalStateException: boom"));
        SyvimexPlatform.release();
        Thread.setDefaultUncaughtExceptionHandler(original);
    }
}
