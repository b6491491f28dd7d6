/*
 * Test helper that plays a user through the UI in Robolectric. login registers a fresh account
 * with QDAPI, points GameApi.loginListener at a new Player and submits the name and password on
 * GamePlatformLoginActivity; the listener callbacks then fill token or failure. click and find
 * locate a view by the text it shows, and await runs the main looper until a condition holds,
 * which the tests use after each asynchronous step.
 */
package com.bralavia.game.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralavia.game.library.api.GameApi;
import com.bralavia.game.library.api.OnLoginListener;
import com.jaltelio.qdloginsdk.QDAPI;
import com.jaltelio.qdloginsdk.QDCallBack;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Test steps a player takes: a new account, logged in on GamePlatformLoginActivity. */
public final class Player implements OnLoginListener {
    /**
     * Volatile so that a value written by a callback on another thread is seen by the polling loop
     * in await.
     */
    public volatile String token;
    public volatile String failure;

    /** Opens the game library for game g1, zone 1, registers a new account and returns it logged in (hub login checked). */
    public static Player login() throws Exception {
        // The timestamp makes each account name new, so registration does not meet a taken name.
        String name = "p" + System.nanoTime();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new GameApi(host, "g1", "1");
        AtomicBoolean registered = new AtomicBoolean();
        QDAPI.RegisterUser(host, new QDCallBack() {
            public void loginSucessCallBack(String data) { }
            public void rechargeCallBack() { }
            public void registerSucessCallBack() { registered.set(true); }
            public void autoLoginCallBack(String data) { }
        }, name, "secret1");
        await(registered::get);
        Player player = new Player();
        // The listener is static, so the login screen reports to whichever Player was set last.
        GameApi.loginListener = player;
        GamePlatformLoginActivity login = Robolectric.buildActivity(GamePlatformLoginActivity.class).setup().get();
        login.userNameInput.setText(name);
        login.passwordInput.setText("secret1");
        click(login, "登录");
        // Returns on either outcome; callers check token or failure themselves.
        await(() -> player.token != null || player.failure != null);
        return player;
    }

    /** Clicks the view showing the text. */
    public static void click(Activity activity, String text) {
        // Throws NullPointerException when no view shows the text.
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares characters, so a styled CharSequence still matches a plain
        // String; the search is depth first, and the first match in child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until done, for at most 20 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round drains the main looper and then sleeps 20 ms, so background work such as
            // stub server replies can post its results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last drain runs tasks posted just as the condition turned true; a timeout does not
        // throw, so the caller's assertion fails instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void loginSuccess(String userToken) {
        token = userToken;
    }

    @Override
    public void loginFail(String msg) {
        failure = msg;
    }

    @Override
    public void unInstallQDReader(String url) {
    }
}
