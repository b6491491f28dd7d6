/*
 * Tests the platform's own login screen. Setup initialises the platform, asks it for a login,
 * builds the screen it starts, and registers handlers that keep the last login and register events
 * in fields. Helpers fill the login or register view and click its button. waitFor then idles the
 * main looper until a condition holds or the tries run out.
 */
package com.syvimex.ui.origin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.syvimex.R;
import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.event.Handle;
import com.syvimex.event.UserLoginEvent;
import com.syvimex.event.UserRegisterEvent;
import com.syvimex.event.handler.EventHandler;
import com.syvimex.event.handler.UserLoginHandler;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OriginalLoginActivityTest {
    /**
     * Holds only the last event seen. Tests set it to null before the step they check, so an
     * earlier event cannot satisfy the wait.
     */
    private UserLoginEvent loginEvent;
    private UserRegisterEvent registerEvent;
    private OriginalLoginActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** The game asks for a login: the platform opens its login screen. */
    @Before
    public void openLoginScreen() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SyvimexPlatform.init(game, result -> { });
        SyvimexPlatform.getInstance().getUserManager().requestLogin(game, new UserLoginHandler() {
            @Override
            public void onUserLogin(UserLoginEvent event) {
                loginEvent = event;
            }
        });
        SyvimexPlatform.getInstance().registerEventHandler(new EventHandler() {
            @Handle(UserRegisterEvent.class)
            void onRegister(UserRegisterEvent event) {
                registerEvent = event;
            }
        });
        activity = Robolectric.buildActivity(OriginalLoginActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
    }

    @After
    public void release() {
        SyvimexPlatform.release();
    }

    @Test
    public void logsInWithNameAndPassword() {
        String name = uniqueName();
        // Registering also logs in and fires a login event. loginEvent is therefore cleared and a
        // fresh screen built before the login under test.
        register(name, "secret1", "Alice");
        loginEvent = null;
        // Built without an intent, unlike the screen from setup.
        activity = Robolectric.buildActivity(OriginalLoginActivity.class).setup().get();
        login(name, "secret1");
        waitFor(() -> loginEvent != null);
        assertEquals(0, loginEvent.getCode());
        assertEquals("Alice", loginEvent.getUser().getDisplayName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsError() {
        String name = uniqueName();
        register(name, "secret1", "Bob");
        loginEvent = null;
        activity = Robolectric.buildActivity(OriginalLoginActivity.class).setup().get();
        login(name, "secret2");
        // A wrong password shows the incorrect-password toast and sends no login event.
        waitFor(() -> text(R.string.syvimex_network_login_password_incorrect).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(loginEvent);
    }

    @Test
    public void registerLogsTheNewAccountIn() {
        // The register button switches pages. Each try idles 100 ms of looper time so the switch
        // can complete.
        activity.originView.findView(R.id.login_register).performClick();
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return activity.currentPage == activity.registerView;
        });
        // The register password field shows its text rather than masking it.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                activity.registerView.passwordInput.getInputType());
        register(uniqueName(), "secret1", "Carol");
        assertEquals("Carol", registerEvent.getUser().getDisplayName());
        assertEquals(0, loginEvent.getCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void untickedSavePasswordStaysUnticked() {
        ActivityController<OriginalLoginActivity> screen =
                Robolectric.buildActivity(OriginalLoginActivity.class).setup();
        activity = screen.get();
        // Unticked before registering. After logout, a new screen must read that choice back as
        // unticked.
        activity.originView.savePasswordBox.setChecked(false);
        register(uniqueName(), "secret1", "Erin");
        screen.destroy();
        SyvimexPlatform.getInstance().getUserManager().requestLogout();
        activity = Robolectric.buildActivity(OriginalLoginActivity.class).setup().get();
        assertFalse(activity.originView.savePasswordBox.isChecked());
    }

    @Test
    public void takenNameCannotRegister() {
        String name = uniqueName();
        register(name, "secret1", "Dave");
        registerEvent = null;
        activity = Robolectric.buildActivity(OriginalLoginActivity.class).setup().get();
        fillRegister(name, "secret1", "Dave");
        // The toast is compared with the resource string, not a literal, so the check follows the
        // resources.
        waitFor(() -> text(R.string.syvimex_network_register_username_exists).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(registerEvent);
    }

    @Test
    public void inputChecksShowTheirMessages() {
        // The cases are a blank name, a name with a disallowed character, a blank password and a
        // five-character password. Each must show its toast and make its alert view visible.
        assertLoginRejected("", "secret1", R.string.syvimex_username_blank, R.id.login_username_alert);
        assertLoginRejected("a!", "secret1", R.string.syvimex_username_format_incorrect, R.id.login_username_alert);
        assertLoginRejected("alice", "", R.string.syvimex_password_blank, R.id.login_password_alert);
        assertLoginRejected("alice", "12345", R.string.syvimex_password_format_incorrect, R.id.login_password_alert);
        // These display name checks assert right after the click with no wait. So the toast and
        // alert must appear before performClick returns.
        fillRegister("alice", "secret1", "");
        assertEquals(text(R.string.syvimex_displayname_blank), ShadowToast.getTextOfLatestToast());
        fillRegister("alice", "secret1", "a b");
        assertEquals(text(R.string.syvimex_displayname_format_incorrect), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.registerView.displayNameAlert.getVisibility());
        // None of the rejected inputs logged anyone in.
        assertNull(loginEvent);
    }

    private void assertLoginRejected(String name, String password, int message, int alert) {
        login(name, password);
        assertEquals(text(message), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.originView.findView(alert).getVisibility());
    }

    private void login(String name, String password) {
        ((EditText) activity.originView.findView(R.id.login_username)).setText(name);
        ((EditText) activity.originView.findView(R.id.login_password)).setText(password);
        activity.originView.findView(R.id.login_loginbtn).performClick();
    }

    private void register(String name, String password, String displayName) {
        fillRegister(name, password, displayName);
        // Waits for both events, because a successful registration also logs the account in.
        waitFor(() -> registerEvent != null && loginEvent != null);
    }

    private void fillRegister(String name, String password, String displayName) {
        activity.registerView.usernameInput.setText(name);
        activity.registerView.passwordInput.setText(password);
        activity.registerView.displayNameInput.setText(displayName);
        activity.registerView.findView(R.id.register_registerbtn).performClick();
    }

    private String text(int id) {
        return activity.getString(id);
    }

    private static String uniqueName() {
        // Gives "u" plus the last eight decimal digits of nanoTime. For example, 123456789012345
        // becomes u89012345.
        return "u" + System.nanoTime() % 100000000L;
    }

    /**
     * Makes up to 500 tries, with a 20 ms sleep and a looper idle between them, then checks once
     * more. A timeout fails with an AssertionError, and any exception thrown by the condition is
     * wrapped in one.
     */
    static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500 && !condition.call(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
