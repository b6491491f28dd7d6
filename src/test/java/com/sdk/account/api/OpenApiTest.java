/*
 * Tests the OpenApi account calls against a stub server that starts once per class, with
 * Robolectric supplying the Android context. Every callback appends a "code data" string to the
 * shared results list. next() takes these strings off in arrival order while idling the main
 * looper, so each step makes one call and reads exactly one result. init() logs out before every
 * test, and accounts are registered straight into AccountStore, which also redeems the tickets
 * that logins return.
 */
package com.sdk.account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.quanenix.sdk.core.callback.CompletionCallback;
import com.quanenix.sdk.core.callback.DataCallback;
import com.quanenix.sdk.core.callback.ErrorCallback;
import com.quanenix.sdk.core.callback.ResultCallback;
import com.sdk.account.LoginState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.AccountStore;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OpenApiTest {
    /**
     * These are instance fields, and JUnit builds a new instance for each test, so results starts
     * empty every time.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    /**
     * onComplete records the code and then the data, so a success reads "0 <ticket>". A failure
     * with no data reads "<code> null", because string concatenation prints null.
     */
    private final CompletionCallback login = new CompletionCallback() {
        public void onComplete(int code, String message, String data) { results.add(code + " " + data); }
        public void onProgress(int code, String message, String data, String extra) { results.add("progress " + code); }
        public void onBatch(int code, String message, String data, String[] items) { results.add("batch " + code); }
        public void onFailure(int code, String message, String data, String extra) { results.add("failure " + code); }
    };

    private final ErrorCallback verify = new ErrorCallback() {
        public void onError(int code, String message) { results.add("error " + code); }
        public void onSuccess(int code, String message, String data) { results.add(code + " " + data); }
    };

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void init() {
        OpenApi.logout(context);
    }

    /**
     * Makes up to 500 tries, idling the main looper so posted callbacks run and sleeping 20 ms
     * between tries, about 10 seconds in all. If nothing arrives, remove(0) throws
     * IndexOutOfBoundsException and the test fails.
     */
    private String next() throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return results.remove(0);
    }

    @Test
    public void passwordLoginGivesRedeemableTicketAndVerifies() throws Exception {
        AccountStore.register("oa_player", "secret1");
        OpenApi.loginWithUserId(login, "oa_player", "secret1", true, false, context, null);
        // Splitting "0 <ticket>" on the space leaves the ticket at index 1, ready to redeem.
        String[] result = next().split(" ");
        assertEquals("0", result[0]);
        assertEquals("oa_player", AccountStore.redeemTicket(result[1]));
        assertTrue(OpenApi.hasAnyLogin(context));

        OpenApi.verifyByPassword(verify, "oa_player", "secret1", context, null);
        // Only the prefix is checked: code 0 followed by data that starts with T.
        assertTrue(next().startsWith("0 T"));
    }

    @Test
    public void wrongPasswordEmptyInputAndNoInitFail() throws Exception {
        AccountStore.register("oa_wrong", "secret1");
        OpenApi.loginWithUserId(login, "oa_wrong", "bad", true, false, context, null);
        // A rejected password still comes back through onComplete, not onFailure, with null data.
        assertEquals("-10256705 null", next());
        OpenApi.verifyByPassword(verify, "oa_wrong", "bad", context, null);
        assertEquals("error -10256705", next());

        OpenApi.verifyByPassword(verify, "oa_wrong", "", context, null);
        assertEquals("error -10801023", next());
        // After LoginState.reset() the correct password gives an error code different from the
        // bad-password one, which is the no-init case the test name refers to.
        LoginState.reset();
        OpenApi.verifyByPassword(verify, "oa_wrong", "secret1", context, null);
        assertEquals("error -10801099", next());
    }

    @Test
    public void loginWithAccountLogsInTheNamedAccount() throws Exception {
        // Pins ANDROID_ID so both logins below run under the same device id.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "oa_phone");
        AccountStore.register("oa_first", "secret1");
        AccountStore.register("oa_second", "secret2");
        OpenApi.loginWithUserId(login, "oa_first", "secret1", true, false, context, null);
        next();
        OpenApi.loginWithUserId(login, "oa_second", "secret2", true, false, context, null);
        next();
        // Redeems the returned ticket so each result names the logged-in account, e.g. "0
        // oa_second". The failing case expects "null" after the code.
        ResultCallback account = (code, message, data) -> results.add(code + " " + AccountStore.redeemTicket(data));
        OpenApi.loginWithCallbackQuiet(account, false, context, null);
        // The quiet login with no named account gives the most recent login, oa_second.
        assertEquals("0 oa_second", next());
        OpenApi.loginWithAccount(account, false, "oa_first", context, null);
        assertEquals("0 oa_first", next());
        OpenApi.loginWithAccountQuiet(account, false, "oa_first", context, null);
        assertEquals("0 oa_first", next());
        // An account that was never logged in here fails, with null in place of an account name.
        OpenApi.loginWithAccount(account, false, "oa_elsewhere", context, null);
        assertEquals("-10801101 null", next());
    }

    @Test
    public void setAutoLoginTurnsTheKeptTokenOffAndOn() throws Exception {
        AccountStore.register("oa_auto", "secret1");
        OpenApi.loginWithUserId(login, "oa_auto", "secret1", true, false, context, null);
        next();
        // The null check on data lets a failed auto-login record "<code> null" instead of
        // throwing.
        DataCallback auto = (code, message, success, data, extra) -> results.add(code + " " + (data == null ? null : AccountStore.redeemTicket((String) data.get("ticket"))));
        // With auto-login off, startAutoLogin fails even right after a login. Switching it back on
        // gives the same account again, so the kept token survives the off period.
        OpenApi.setAutoLogin(context, false);
        OpenApi.startAutoLogin(auto, context);
        assertEquals("-10801600 null", next());
        OpenApi.setAutoLogin(context, true);
        OpenApi.startAutoLogin(auto, context);
        assertEquals("0 oa_auto", next());
    }

    @Test
    public void checkRegistrationAndCheckAccountRegister() throws Exception {
        // registered flips from false to true around a successful checkAccount, and a second
        // checkAccount for the same name fails.
        OpenApi.checkRegistration((code, message, account, registered, extra) -> results.add(code + " " + registered), "oa_new", context, null);
        assertEquals("0 false", next());
        OpenApi.checkAccount((code, message, data, extra) -> results.add(String.valueOf(code)), "oa_new", "abc123", context, null);
        assertEquals("0", next());
        OpenApi.checkRegistration((code, message, account, registered, extra) -> results.add(code + " " + registered), "oa_new", context, null);
        assertEquals("0 true", next());
        OpenApi.checkAccount((code, message, data, extra) -> results.add(String.valueOf(code)), "oa_new", "abc123", context, null);
        assertEquals("-10285101", next());
    }
}
