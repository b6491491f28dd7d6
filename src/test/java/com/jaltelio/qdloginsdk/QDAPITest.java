/*
 * Robolectric tests of the QDAPI login and charge SDK against the stub server and its
 * AccountStore. init runs QDAPI.Init and waits until the server config sets EnableWoaLogin to "1",
 * then sets it back to "0", so a test gets the LoginFlow page unless it stores "1" for the
 * LoginDialog page. Recorder turns each QDCallBack call into a queued event string, and next,
 * toast and dialog run the main looper until an event, a new toast or a new alert dialog appears.
 * stepLogin protects an account with a second step and answers each step dialog through a function
 * fed by read, smsCode or AccountStore.checkCode.
 */
package com.jaltelio.qdloginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.qdloginsdk.charge.RechargeActivity;
import com.jaltelio.qdloginsdk.login.LoginFlow;
import com.jaltelio.qdloginsdk.model.SessionInfo;
import com.jaltelio.qdloginsdk.net.HttpUtil;
import com.jaltelio.qdloginsdk.util.LoginConstants;
import com.jaltelio.qdloginsdk.util.QidianPlugin;
import com.jaltelio.qdloginsdk.util.SdkUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import stubs.server.AccountStore;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QDAPITest {
    /**
     * Queues each callback as "login:<data>", "register", "recharge" or "auto:<data>"; the queue
     * is thread-safe, so callbacks from any thread reach next() in order.
     */
    static class Recorder implements QDCallBack {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        public void loginSucessCallBack(String data) { events.add("login:" + data); }
        public void registerSucessCallBack() { events.add("register"); }
        public void rechargeCallBack() { events.add("recharge"); }
        public void autoLoginCallBack(String data) { events.add("auto:" + data); }
    }

    private Activity activity;
    private final Recorder recorder = new Recorder();

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** QDAPI.Init, waiting for the server's config; then the test picks the login page. */
    @Before
    public void init() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stored as "0" first so the loop can tell when Init's config fetch has written the
        // server's value.
        SdkUtils.savePreference(activity, "EnableWoaLogin", "0");
        QDAPI.Init(activity);
        // Waits at most 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && "0".equals(SdkUtils.getPreference(activity, "EnableWoaLogin", "")); i++) {
            Thread.sleep(50);
        }
        assertEquals("1", SdkUtils.getPreference(activity, "EnableWoaLogin", ""));
        // Set back to "0": tests use the LoginFlow page unless they store "1" themselves.
        SdkUtils.savePreference(activity, "EnableWoaLogin", "0");
    }

    /** Runs the main looper until the callback reports, or until nothing comes for a few seconds. */
    private String next() throws Exception {
        // At most 60 polls of 50 ms, about 3 s without an event, before returning null.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String event = recorder.events.poll(50, TimeUnit.MILLISECONDS);
            if (event != null) {
                return event;
            }
        }
        return null;
    }

    /** Runs the main looper until a new toast shows. */
    private static String toast(String before) throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String text = ShadowToast.getTextOfLatestToast();
            // A toast equal to before counts as old, so a test passes the last text it saw in
            // order to wait for the next one.
            if (text != null && !text.equals(before)) {
                return text;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private String login(String name) throws Exception {
        QDAPI.RegisterUser(activity, recorder, name, "secret1");
        // Each step must report before the next one starts, so a missing register event fails here
        // rather than in the login.
        assertEquals("register", next());
        QDAPI.PwdLogin(activity, recorder, name, "secret1");
        String event = next();
        assertLogin(event);
        // Strips the six characters of "login:" to leave the token.
        return event.substring(6);
    }

    private static String name() {
        // A letter followed by at most nine digits, so the name starts with a letter, as the
        // registration check in emptyOrBadFieldsGetTheirMessages requires.
        return "u" + (System.nanoTime() % 1000000000L);
    }

    @Test
    public void registerPwdLoginAndAutoLogin() throws Exception {
        String token = login(name());
        QDAPI.AutoLogin(activity, recorder);
        assertEquals("auto:" + token, next());
    }

    @Test
    public void autoLoginWithoutLoginGivesEmptyToken() throws Exception {
        QDAPI.AutoLogin(activity, recorder);
        // With no login in this test, the auto event comes with empty data.
        assertEquals("auto:", next());
    }

    @Test
    public void wrongPasswordAndTakenNameAreRefused() throws Exception {
        String name = name();
        login(name);
        QDAPI.PwdLogin(activity, recorder, name, "wrong11");
        // Refusals show a toast and fire no callback, as the final check confirms.
        assertEquals("用户名或密码错误", toast(null));
        QDAPI.RegisterUser(activity, recorder, name, "secret1");
        // before is the previous toast, since toast() only returns a text that differs from it.
        assertEquals("该账号已经被注册", toast("用户名或密码错误"));
        assertTrue(recorder.events.isEmpty());
    }

    @Test
    public void emptyOrBadFieldsGetTheirMessages() throws Exception {
        QDAPI.PwdLogin(activity, recorder, " ", "secret1");
        // Each result is read right after its call, with no looper run in between.
        assertEquals("请输入正确的用户名", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        QDAPI.RegisterUser(activity, recorder, "bob123", "");
        assertEquals("请输入正确的密码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        QDAPI.RegisterUser(activity, recorder, "1bob", "secret1");
        // A name starting with a digit gets a toast rather than a dialog.
        assertEquals("帐号以字母开头的4到16位数字或字母组合", ShadowToast.getTextOfLatestToast());
        assertTrue(recorder.events.isEmpty());
    }

    /** The default page (LoginDialog) through OpenApi: register, password login, wrong password. */
    @Test
    public void loginDialogRegistersAndLogsIn() throws Exception {
        SdkUtils.savePreference(activity, "EnableWoaLogin", "1");
        String name = name();
        login(name);
        QDAPI.PwdLogin(activity, recorder, name, "wrong11");
        // On the LoginDialog page the wrong password shows a dialog carrying an error code instead
        // of a toast.
        assertEquals("密码错误 错误码:-10256705", shadowOf(dialog(null)).getMessage());
    }

    @Test
    public void mobileLoginWithSmsCodeGivesToken() throws Exception {
        SdkUtils.savePreference(activity, "EnableWoaLogin", "1");
        PackageInfo app = new PackageInfo();
        app.packageName = "com.sdo.sdaccountkey";
        app.versionName = "1.0";
        // Registers an installed package with the package manager so that the mobile login finds
        // it present.
        shadowOf(activity.getPackageManager()).installPackage(app);
        QDAPI.MobileLogin(activity, recorder);
        AlertDialog phone = dialog(null);
        // The first dialog takes the phone number; Enter and the positive button submit it.
        typeAndEnter((EditText) phone.findViewById(101), "13912345678");
        phone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for a dialog other than the phone one, which is the code dialog.
        AlertDialog sms = dialog(phone);
        // Answers with the code the stub server stored for this number.
        typeAndEnter((EditText) sms.findViewById(111), smsCode("13912345678"));
        sms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertLogin(next());
    }

    /** Runs the main looper until an alert dialog (not a progress dialog) other than the given one shows. */
    private static AlertDialog dialog(AlertDialog before) throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog extends AlertDialog, so the spinner shown during a request is
            // skipped, as is a dismissed or unchanged dialog.
            if (shown != null && shown != before && shown.isShowing() && !(shown instanceof ProgressDialog)) {
                return shown;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void chargeShowsTheUnpaidOrderOfTheLoggedInUser() throws Exception {
        WebView page = openCharge();
        String url = shadowOf(page).getLastLoadedUrl();
        // The page URL carries every Charge argument; the float 10f prints as 10.0.
        assertEquals(LoginConstants.CHARGE_ALIPAY_URL + "?gameid=g1&serverid=s1&money=10.0&type=alipay&extra=x&fromorderid=o1", url);
        // Fetches the same page so its content can be checked for the amount, the unpaid state and
        // an exit call to the JavaScript interface.
        String html = HttpUtil.fetchText(activity, url);
        assertTrue(html.contains("充值 10.0 元") && html.contains("未支付") && html.contains("QidianPlugin.exit()"));
        ((QidianPlugin) shadowOf(page).getJavascriptInterface("QidianPlugin")).exit();
        assertTrue(((Activity) page.getContext()).isFinishing());
        assertFalse(recorder.events.contains("recharge"));
    }

    /** The test alone plays a paid page: it calls the page's rechargeFinish, and the game is told. */
    @Test
    public void paidChargeCallsTheGameBack() throws Exception {
        WebView page = openCharge();
        ((QidianPlugin) shadowOf(page).getJavascriptInterface("QidianPlugin")).rechargeFinish();
        assertTrue(((Activity) page.getContext()).isFinishing());
        assertTrue(recorder.events.contains("recharge"));
    }

    /** The charge page's own links stay in it; another site's page opens outside, and GoTo of a missing app is ignored. */
    @Test
    public void chargePageKeepsOtherSitesAndMissingAppsOut() throws Exception {
        WebView page = openCharge();
        Activity charge = (Activity) page.getContext();
        String own = LoginConstants.CHARGE_ALIPAY_URL + "?step=2";
        // A URL on the charge page's own address loads in the WebView.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, own);
        assertEquals(own, shadowOf(page).getLastLoadedUrl());
        // Another site's URL is not loaded in the page but is handed to a started activity that
        // carries it as data.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://pay.other.example/");
        assertEquals(own, shadowOf(page).getLastLoadedUrl());
        assertEquals("https://pay.other.example/", shadowOf(charge).getNextStartedActivity().getDataString());
        // From here on, starting an activity that no app can resolve throws, so the GoTo below
        // only passes if it starts nothing for an app that is not installed.
        shadowOf(charge.getApplication()).checkActivities(true);
        ((QidianPlugin) shadowOf(page).getJavascriptInterface("QidianPlugin")).GoTo("no.such.app", "no.such.app.Main", "{}");
        assertNull(shadowOf(charge).getNextStartedActivity());
    }

    private WebView openCharge() throws Exception {
        login(name());
        QDAPI.Charge(activity, "g1", "s1", "alipay", "x", 10f, "o1", recorder);
        // Charge only queues the RechargeActivity intent; the test builds the activity from it
        // itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) recharge.findViewById(android.R.id.content)).getChildAt(0);
        // Relies on the charge layout: the WebView is the third child of the content view's first
        // child.
        return (WebView) page.getChildAt(2);
    }

    /**
     * Secrets of the protected account: read() answers dynamic-password positions from KEY and
     * security-card positions from CARD.
     */
    private static final String KEY = "83051729";
    private static final String CARD = "A1=12,B1=34,C1=56,A2=78,B2=91,C2=23";

    /** What the player reads on the key or the card for a position the step dialog shows. */
    private static String read(String position) {
        // A one-digit position picks that character of KEY, so "3" gives KEY.charAt(2); any other
        // label, such as "B1", gives the digits after "B1=" in CARD, and a label absent from CARD
        // leaves the whole string.
        return position.matches("\\d") ? String.valueOf(KEY.charAt(position.charAt(0) - '1'))
                : CARD.replaceAll(".*" + position + "=(\\d+).*", "$1");
    }

    /** LoginFlow: dynamic password (also after an empty entry), security card, check code after a wrong password, SMS; a wrong card. */
    @Test
    public void loginFlowAsksForSecondSteps() throws Exception {
        String name = name();
        login(name);
        assertLogin(stepLogin(name, "dynamic", KEY, 1, QDAPITest::read));
        List<String> asked = new ArrayList<>();
        // Three dialogs: the four positions left empty, the error alert that follows, and then the
        // same positions again, answered from KEY once asked holds more than four entries.
        assertLogin(stepLogin(name, "dynamic", KEY, 3, position -> {
            asked.add(position);
            return asked.size() > 4 ? read(position) : "";
        }));
        // The empty entry must have shown the alert with the expected message.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && "请输入所有提示位置的数字".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
        // Eight entries in all: the second round asks the same four positions in the same order.
        assertEquals(asked.subList(0, 4), asked.subList(4, asked.size()));
        assertLogin(stepLogin(name, "card", CARD, 1, QDAPITest::read));
        QDAPI.PwdLogin(activity, recorder, name, "wrong11");
        assertEquals("用户名或密码错误", toast(null));
        // After a wrong password the next login asks for a check code, which is taken from
        // AccountStore.
        assertLogin(stepLogin(name, "captcha", "", 1, label -> AccountStore.checkCode(name)));
        // Two dialogs: the first asks for the phone number by its label, the second for the SMS
        // code sent to it.
        assertLogin(stepLogin(name, "sms", "13800138000", 2, label -> label.contains("手机号") ? "13800138000" : smsCode("13800138000")));
        // A wrong card answer gives no login event, so next() returns null, and a toast is shown.
        assertNull(stepLogin(name, "card", CARD, 1, label -> "00"));
        assertEquals("验证失败，请重新登录", toast("用户名或密码错误"));
    }

    /** LoginDialog (OpenApi): dynamic password, security card, check code after a wrong password; a wrong card. */
    @Test
    public void loginDialogAsksForSecondSteps() throws Exception {
        SdkUtils.savePreference(activity, "EnableWoaLogin", "1");
        String name = name();
        login(name);
        assertLogin(stepLogin(name, "dynamic", KEY, 1, QDAPITest::read));
        assertLogin(stepLogin(name, "card", CARD, 1, QDAPITest::read));
        QDAPI.PwdLogin(activity, recorder, name, "wrong11");
        // LoginDialog reports the wrong password in a dialog with its error code rather than in a
        // toast.
        assertEquals("密码错误 错误码:-10256705", shadowOf(dialog(null)).getMessage());
        assertLogin(stepLogin(name, "captcha", "", 1, label -> AccountStore.checkCode(name)));
        assertNull(stepLogin(name, "card", CARD, 1, label -> "00"));
        // The failed card step is reported in a dialog with an error code.
        assertEquals("验证失败，请重新登录 错误码:-10801500", shadowOf(dialog(null)).getMessage());
    }

    /** LoginDialog: a dynamic password or card answer given without a network says so instead of spinning on. */
    @Test
    public void loginDialogStepsWithoutNetworkSaySo() throws Exception {
        SdkUtils.savePreference(activity, "EnableWoaLogin", "1");
        String name = name();
        login(name);
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        for (String[] step : new String[][] {{"dynamic", KEY}, {"card", CARD}}) {
            // The network is restored before each step so the password login itself goes through.
            shadowOf(network).setActiveNetworkInfo(connected);
            assertNull(stepLogin(name, step[0], step[1], 1, label -> {
                // Dropped inside the answer function, after the step dialog appears and before its
                // answer is submitted.
                shadowOf(network).setActiveNetworkInfo(null);
                return read(label);
            }));
            AlertDialog message = dialog(null);
            assertEquals("网络连接失败", shadowOf(message).getMessage());
            // No progress dialog may be left spinning after the failure message.
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
            // Dismissed so that it is not taken for the next round's message.
            message.dismiss();
        }
    }

    /** LoginFlow: a captcha image the server no longer has ends the progress dialog instead of leaving it spinning. */
    @Test
    public void missingCaptchaImageEndsTheProgress() throws Exception {
        ProgressDialog[] progress = new ProgressDialog[1];
        // The instance initializer of this anonymous subclass runs after LoginFlow's own
        // construction, so it sees the progressDialog field already set.
        LoginFlow flow = new LoginFlow(activity, recorder) {{ progress[0] = progressDialog; }};
        progress[0].show();
        // The request must close the dialog shown above once the image fetch fails.
        flow.requestLogin("http://acs.portal.example/Authen/checkCodeImage.ashx?guid=gone",
                flow.ACTION_CHECK_CODE_LOGIN, new SessionInfo(), "loginType");
        for (int i = 0; i < 60 && progress[0].isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(progress[0].isShowing());
    }

    /** The SMS code the stand-in sent to the mobile, as the player reads it. */
    private static String smsCode(String mobile) {
        // Takes the code from any entry whose first element is this number; get() throws if no
        // code was sent to it.
        return AccountStore.SMS_CODES.values().stream().filter(c -> c[0].equals(mobile)).findAny().get()[1];
    }

    private static void assertLogin(String event) {
        // Longer than six characters means a non-empty token follows "login:"; the event itself is
        // the failure message.
        assertTrue(event, event != null && event.startsWith("login:") && event.length() > 6);
    }

    /** Protects the account, logs in with its password and answers the step dialogs; returns what the game gets. */
    private String stepLogin(String name, String kind, String secret, int dialogs, Function<String, String> player)
            throws Exception {
        // Sets the account's second step before the login so that the password login leads into
        // the step dialogs.
        AccountStore.protect(name, kind, secret);
        QDAPI.PwdLogin(activity, recorder, name, "secret1");
        // Starting from the latest dialog keeps dialog() from returning one left over from an
        // earlier login.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < dialogs; i++) {
            shown = dialog(shown);
            List<String> labels = new ArrayList<>();
            List<EditText> fields = new ArrayList<>();
            views(shown.findViewById(android.R.id.custom), labels, fields);
            for (int j = 0; j < fields.size(); j++) {
                // Each field gets the label at the same index, or an empty label when there are
                // fewer labels than fields.
                String text = player.apply(j < labels.size() ? labels.get(j) : "");
                if (kind.equals("sms")) {
                    // SMS fields are filled and confirmed with Enter as a player would; the other
                    // kinds are only filled before the positive button is clicked.
                    typeAndEnter(fields.get(j), text);
                } else {
                    fields.get(j).setText(text);
                }
            }
            shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        return next();
    }

    /** Types the text into a phone or code field and presses Enter, as a player does. */
    private static void typeAndEnter(EditText field, String text) {
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The texts shown (labels) and the input fields of a dialog's view, in order. */
    private static void views(View view, List<String> labels, List<EditText> fields) {
        // EditText is checked before TextView because it extends TextView; a null view, as from a
        // dialog without a custom view, adds nothing.
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof TextView) {
            labels.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), labels, fields);
            }
        }
    }
}
