/*
 * Static entry points for an account SDK: most login and verification calls log the call through
 * StatsLogger, wrap the caller's callback, check LoginState.isInitialized() and then hand the work
 * to a background task or a new thread, answering the wrapper at once with an ErrorCodes code when
 * a check fails. LoginState.loginType and the start time set by LoginState.markStart() are state
 * that the calls share. reportLoginResult later reads both to tag and time the feedback event, so
 * a flow's start must come before its feedback. The remaining methods pass straight through to
 * Prefs, UserStore, NetworkUtil, UpdateUtil and the device bridge.
 */
package com.sdk.account.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.quanenix.sdk.core.callback.ActionCallback;
import com.quanenix.sdk.core.callback.CallbackListener;
import com.quanenix.sdk.core.callback.CompletionCallback;
import com.quanenix.sdk.core.callback.DataCallback;
import com.quanenix.sdk.core.callback.ErrorCallback;
import com.quanenix.sdk.core.callback.EventCallback;
import com.quanenix.sdk.core.callback.NotifyCallback;
import com.quanenix.sdk.core.callback.RequestCallback;
import com.quanenix.sdk.core.callback.ResultCallback;
import com.quanenix.sdk.core.callback.StatusCallback;
import com.sdk.account.AccountCheckTask;
import com.sdk.account.AppLoginTask;
import com.sdk.account.AppLoginWrapper;
import com.sdk.account.AutoLoginTask;
import com.sdk.account.CodeWrapper;
import com.sdk.account.DataCodec;
import com.sdk.account.ErrorCodes;
import com.sdk.account.EventRecord;
import com.sdk.account.EventReporter;
import com.sdk.account.GuidLoginTask;
import com.sdk.account.GuidWrapper;
import com.sdk.account.LaunchTask;
import com.sdk.account.Logger;
import com.sdk.account.LoginFeedbackTask;
import com.sdk.account.LoginParams;
import com.sdk.account.LoginState;
import com.sdk.account.LoginThread;
import com.sdk.account.LoginWrapper;
import com.sdk.account.MobileCodeTask;
import com.sdk.account.MobileLoginThread;
import com.sdk.account.MobileLoginWrapper;
import com.sdk.account.MobileRegisterTask;
import com.sdk.account.NetworkUtil;
import com.sdk.account.Prefs;
import com.sdk.account.ResultTask;
import com.sdk.account.ServerTable;
import com.sdk.account.SessionLoginTask;
import com.sdk.account.SessionWrapper;
import com.sdk.account.StatsLogger;
import com.sdk.account.StringUtil;
import com.sdk.account.SyncTask;
import com.sdk.account.UpdateUtil;
import com.sdk.account.UrlRequester;
import com.sdk.account.UrlResponse;
import com.sdk.account.UserStore;
import com.sdk.account.VerifyCodeRequest;
import com.sdk.account.VerifyCodeTask;
import com.sdk.account.VerifyTask;
import com.quanenix.device.bridge.BridgeManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class OpenApi {
    public static String getVersion() {
        return "2.5.1";
    }

    /**
     * Looks the code up in the shared ErrorCodes.messages table; a code with no entry gives an
     * empty string rather than null, so callers can pass the result straight to a callback.
     */
    public static String getErrorMessage(int code) {
        return ErrorCodes.messages.containsKey(code) ? (String) ErrorCodes.messages.get(code) : "";
    }

    /**
     * Empty values (by StringUtil.isEmpty) are returned unchanged, so stats logs still show
     * whether a secret was supplied, while any non-empty value becomes the fixed six-asterisk
     * mask.
     */
    private static String maskSecret(String value) {
        return StringUtil.isEmpty(value) ? value : "******";
    }

    public static String requestUrl(Context context, String urlString, String params) {
        UrlResponse response;
        String authority = "";
        String query = "";
        String path = "";
        try {
            URL url = new URL(urlString);
            authority = url.getAuthority();
            path = url.getPath();
            query = url.getQuery();
        } catch (MalformedURLException e) {
            Log.e("OpenAPI", "parse url[" + urlString + "] exception: ", e);
        }
        response = UrlRequester.request(context, authority, path, query, params);
        // A null response and any non-zero response code both collapse to an empty string, so
        // callers cannot tell a failure from an empty body.
        return (response == null || response.getCode() != 0) ? "" : response.getBody();
    }

    /**
     * Runs the same reset sequence as logout (state reset, new start time, user store cleared,
     * sync task), then stores the card choice and reports event type 10.
     */
    public static void selectCard(Context context, int card) {
        LoginState.reset();
        LoginState.markStart();
        UserStore.clear(context);
        // Only 0 and 1 are stored. Any other value, such as 2 or -1, is ignored silently, but the
        // reset above has already happened.
        if (card >= 0 && card <= 1) {
            Prefs.putValue(context, "key_selected_card", String.valueOf(card), true, true);
        }
        new SyncTask(context).execute(new String[0]);
        EventReporter.report(context, new EventRecord(context, 10, "0", 0L, 0, 0L, 1));
    }

    public static void saveAccountKey(Context context, String key) {
        // A fixed eight-character prefix is prepended before storing, so the stored value never
        // equals the raw key.
        Prefs.setAccountKey(context, "12345678" + key);
    }

    public static void setAutoLogin(Context context, boolean enabled) {
        if (enabled) {
            // The flag is stored as the string "1" or "0", not as a boolean.
            Prefs.setAutoLogin(context, "1");
        } else {
            Prefs.setAutoLogin(context, "0");
        }
    }

    public static void reportLoginResult(Context context, boolean success, int code, String message) {
        // Nothing is logged or sent unless the SDK is initialized.
        if (LoginState.isInitialized()) {
            Logger.info("OpenAPI", "loginFeedBack " + success + " " + code + " " + message);
            StatsLogger.log(StatsLogger.METHOD_LOGIN_FEEDBACK, StatsLogger.TYPE_FEEDBACK, false, new String[]{"ctx", StatsLogger.PARAM_SUCCESS, StatsLogger.PARAM_CODE, StatsLogger.PARAM_MESSAGE}, new Object[]{context, Boolean.valueOf(success), Integer.valueOf(code), message});
            // Feedback is sent only for login types outside 10, 70, 80 and 90; for those four the
            // method returns after the stats log without an event or a feedback task.
            switch (LoginState.loginType) {
                case 10:
                case 70:
                case 80:
                case 90:
                    return;
                default:
                    // Milliseconds since the last LoginState.markStart(). For example, a start
                    // 1500 ms ago gives elapsed 1500. The value is only meaningful if the flow
                    // that set loginType also marked the start.
                    long elapsed = new Date().getTime() - LoginState.startTime.getTime();
                    // The event carries the current login type, the fixed step "199", the start
                    // timestamp, the caller's code and the elapsed time, before the server
                    // feedback task runs.
                    EventReporter.report(context, new EventRecord(context, LoginState.loginType, "199", LoginState.startTime.getTime(), code, elapsed, message));
                    new LoginFeedbackTask(context, success, code, message, LoginState.loginType).execute(new String[0]);
                    return;
            }
        }
    }

    /**
     * Tries the quick path and allows retries, in contrast to the Quiet variant (no quick path)
     * and the Alt variant (no retry).
     */
    public static void loginWithCallback(ResultCallback resultCallback, boolean needUi, Context context, String attributes) {
        StatsLogger.log(StatsLogger.METHOD_LOGIN, StatsLogger.TYPE_CALL, needUi, new String[]{"callBack", "needUI", "ctx", "attributes"}, new Object[]{resultCallback, Boolean.valueOf(needUi), context, attributes});
        startLogin(resultCallback, needUi, context, attributes, true, true);
    }

    /**
     * Shared by all ResultCallback login entry points. A null callback makes the whole call a
     * no-op, and an uninitialized SDK answers the wrapper synchronously with -10801099.
     */
    private static void startLogin(ResultCallback resultCallback, boolean needUi, Context context, String attributes, boolean tryQuickLogin, boolean allowRetry) {
        if (resultCallback != null) {
            final ResultCallback loginWrapper = new LoginWrapper(resultCallback);
            if (LoginState.isInitialized()) {
                // Type 15 is set by loginWithMobileUi. When it is already in place, both the type
                // and its start time are kept, so the later feedback still reports the mobile-UI
                // flow.
                if (LoginState.loginType != 15) {
                    LoginState.loginType = 40;
                    LoginState.markStart();
                }
                // Runs on a plain new Thread rather than a task executor, so the wrapper is called
                // back from that thread, or from wherever LoginThread dispatches.
                new Thread(new LoginThread(context, tryQuickLogin, loginWrapper, needUi, attributes, allowRetry)).start();
                return;
            }
            loginWrapper.onResult(-10801099, getErrorMessage(-10801099), null);
        }
    }

    public static void loginWithAccount(ResultCallback resultCallback, boolean needUi, String userName, Context context, String attributes) {
        StatsLogger.log(StatsLogger.METHOD_LOGIN, StatsLogger.TYPE_CALL, needUi, new String[]{"callBack", "needUI", "ctx", "attributes"}, new Object[]{resultCallback, Boolean.valueOf(needUi), context, attributes});
        // Records the current user as the last user before the new user name is saved; reversing
        // these two calls would change which user is read as current.
        UserStore.setLastUser(UserStore.getCurrentUser(context));
        UserStore.saveUserName(userName);
        startLogin(resultCallback, needUi, context, attributes, true, true);
    }

    /**
     * Checks run in a fixed order. A null callback does nothing. A missing context, account or
     * secret gives -10801023 before initialization is checked, and only then does an uninitialized
     * SDK give -10801099.
     */
    public static void verifyByPassword(ErrorCallback errorCallback, String account, String secret, Context context, String extra) {
        if (errorCallback != null) {
            if (context == null || StringUtil.isEmpty(account) || StringUtil.isEmpty(secret)) {
                errorCallback.onError(-10801023, getErrorMessage(-10801023));
            } else if (LoginState.isInitialized()) {
                LoginState.markStart();
                new VerifyCodeRequest(errorCallback, account, secret, context, extra).execute(new String[0]);
            } else {
                errorCallback.onError(-10801099, getErrorMessage(-10801099));
            }
        }
    }

    public static void verifyWithExtra(ErrorCallback errorCallback, String account, String secret, String code, Context context, String extra) {
        if (errorCallback != null) {
            // All four inputs must be present; a missing code is rejected the same way as a
            // missing account or secret.
            if (context == null || StringUtil.isEmpty(account) || StringUtil.isEmpty(code) || StringUtil.isEmpty(secret)) {
                errorCallback.onError(-10801023, getErrorMessage(-10801023));
            } else if (LoginState.isInitialized()) {
                LoginState.markStart();
                // VerifyTask takes the code before the secret, which is the reverse of this
                // method's parameter order.
                new VerifyTask(errorCallback, account, code, secret, context, extra).execute(new String[0]);
            } else {
                errorCallback.onError(-10801099, getErrorMessage(-10801099));
            }
        }
    }

    /**
     * Unlike the other flows, this skips the null-callback check, the initialization check and the
     * login-type update, leaving all of them to AutoLoginTask.
     */
    public static void startAutoLogin(DataCallback dataCallback, Context context) {
        new AutoLoginTask(dataCallback, context).execute(new String[0]);
    }

    public static void requestVerifyCode(EventCallback eventCallback, String mobileNum, Context context, String attributes) {
        // Always runs without UI and in quick mode; requestMobileCode is the variant that passes
        // needUi through with quick mode off.
        startMobileCode(eventCallback, mobileNum, false, context, true, attributes);
    }

    /**
     * The two public variants differ only in flags: this one forces needUi off and quick mode on,
     * and the WithFlag variant passes needUi and turns quick mode off.
     */
    public static void requestVerifyCodeWithUuid(EventCallback eventCallback, String uuid, String validateCode, Context context) {
        startCodeVerify(eventCallback, uuid, validateCode, context, false, true);
    }

    public static void requestVerifyCodeWithFlag(EventCallback eventCallback, String uuid, String validateCode, Context context, boolean needUi) {
        startCodeVerify(eventCallback, uuid, validateCode, context, needUi, false);
    }

    /**
     * The call is logged, with the code masked, before the null-callback check, so a null callback
     * is still recorded in the stats.
     */
    private static void startCodeVerify(EventCallback eventCallback, String uuid, String validateCode, Context context, boolean needUi, boolean quickMode) {
        StatsLogger.log(StatsLogger.METHOD_VERIFY_CODE, StatsLogger.TYPE_CALL, needUi, new String[]{"callBack", "ctx", "uuid", "validateCode", "needUI"}, new Object[]{eventCallback, context, uuid, maskSecret(validateCode), Boolean.valueOf(needUi)});
        if (eventCallback != null) {
            EventCallback codeWrapper = new CodeWrapper(eventCallback);
            if (LoginState.isInitialized()) {
                // Quick mode sets type 63, otherwise 60, unless type 15 is already set. Unlike
                // startMobileCode, the start time is not reset here, so elapsed time runs from the
                // code request that came before.
                if (LoginState.loginType != 15) {
                    if (quickMode) {
                        LoginState.loginType = 63;
                    } else {
                        LoginState.loginType = 60;
                    }
                }
                new VerifyCodeTask(context, needUi, validateCode, uuid, codeWrapper, quickMode).execute(new String[0]);
                return;
            }
            codeWrapper.onEvent(-10801099, getErrorMessage(-10801099), null, null);
        }
    }

    public static void requestMobileCode(EventCallback eventCallback, String mobileNum, boolean needUi, Context context, String attributes) {
        startMobileCode(eventCallback, mobileNum, needUi, context, false, attributes);
    }

    private static void startMobileCode(EventCallback eventCallback, String mobileNum, boolean needUi, Context context, boolean quickMode, String attributes) {
        StatsLogger.log(StatsLogger.METHOD_MOBILE_CODE, StatsLogger.TYPE_CALL, needUi, new String[]{"callBack", "mobileNum", "needUI", "ctx", "attributes"}, new Object[]{eventCallback, mobileNum, Boolean.valueOf(needUi), context, attributes});
        if (eventCallback != null) {
            EventCallback codeWrapper = new CodeWrapper(eventCallback);
            if (LoginState.isInitialized()) {
                if (LoginState.loginType != 15) {
                    // Same type choice as startCodeVerify (63 for quick, 60 otherwise), but here a
                    // new start time is also marked.
                    if (quickMode) {
                        LoginState.loginType = 63;
                    } else {
                        LoginState.loginType = 60;
                    }
                    LoginState.markStart();
                }
                // Called for its effect on stored session state before the task starts; the
                // returned value is not used here.
                Prefs.loadSession(context);
                new MobileCodeTask(codeWrapper, context, needUi, mobileNum, quickMode, attributes).execute(new String[0]);
                return;
            }
            codeWrapper.onEvent(-10801099, getErrorMessage(-10801099), null, null);
        }
    }

    public static void loginWithSession(StatusCallback statusCallback, boolean needUi, Context context, String attributes) {
        // Unlike most entry points, the stats log is written only when a callback is supplied.
        if (statusCallback != null) {
            StatsLogger.log(StatsLogger.METHOD_SESSION_LOGIN, StatsLogger.TYPE_CALL, needUi, new String[]{"callBack", "needUI", "ctx", "attributes"}, new Object[]{statusCallback, Boolean.valueOf(needUi), context, attributes});
            StatusCallback sessionWrapper = new SessionWrapper(statusCallback);
            if (LoginState.isInitialized()) {
                // Type 45 is set unconditionally, which replaces an earlier type 15 as well.
                LoginState.loginType = 45;
                LoginState.markStart();
                new SessionLoginTask(context, needUi, sessionWrapper, attributes).execute(new String[0]);
                return;
            }
            sessionWrapper.onStatus(-10801099, getErrorMessage(-10801099), null);
        }
    }

    public static void loginWithMobileUi(ActionCallback actionCallback, boolean needUi, int tryMobileLoginTimes, boolean tryCustomMobileLogin, boolean showCountryList, Context context, String attributes) {
        StatsLogger.log(StatsLogger.METHOD_MOBILE_UI_LOGIN, StatsLogger.TYPE_CALL, needUi, new String[]{"callBack", "needUI", "tryMobileLoginTimes", "tryCustomMobileLogin", "showCountryList", "ctx", "attributes"}, new Object[]{actionCallback, Boolean.valueOf(needUi), Integer.valueOf(tryMobileLoginTimes), Boolean.valueOf(tryCustomMobileLogin), Boolean.valueOf(showCountryList), context, attributes});
        if (actionCallback != null) {
            MobileLoginWrapper mobileLoginWrapper = new MobileLoginWrapper(actionCallback);
            if (LoginState.isInitialized()) {
                // An empty version string from UpdateUtil blocks the flow. If the app is installed
                // the code is -10801309, otherwise -10801303, and in both cases no thread is
                // started.
                if (StringUtil.isEmpty(UpdateUtil.getAppVersion(context))) {
                    if (UpdateUtil.isAppInstalled(context)) {
                        mobileLoginWrapper.onAction(-10801309, getErrorMessage(-10801309), null, null);
                    } else {
                        mobileLoginWrapper.onAction(-10801303, getErrorMessage(-10801303), null, null);
                    }
                } else {
                    LoginState.markStart();
                    // Set after markStart. The other flows that check for type 15 will then keep
                    // this type and its start time.
                    LoginState.loginType = 15;
                    new Thread(new MobileLoginThread(context, tryCustomMobileLogin, mobileLoginWrapper, needUi, showCountryList, attributes)).start();
                }
            } else {
                mobileLoginWrapper.onAction(-10801099, getErrorMessage(-10801099), null, null);
            }
        }
    }

    public static void loginWithApp(NotifyCallback notifyCallback, boolean needUi, Context context, String attributes) {
        if (notifyCallback != null) {
            StatsLogger.log(StatsLogger.METHOD_APP_LOGIN, StatsLogger.TYPE_CALL, needUi, new String[]{"callBack", "needUI", "ctx", "attributes"}, new Object[]{notifyCallback, Boolean.valueOf(needUi), context, attributes});
            NotifyCallback appLoginWrapper = new AppLoginWrapper(notifyCallback);
            if (LoginState.isInitialized()) {
                if (StringUtil.isEmpty(UpdateUtil.getAppVersion(context))) {
                    if (UpdateUtil.isAppInstalled(context)) {
                        appLoginWrapper.onNotify(-10801309, getErrorMessage(-10801309), null);
                    } else {
                        appLoginWrapper.onNotify(-10801303, getErrorMessage(-10801303), null);
                    }
                } else {
                    // Unlike loginWithAppAlt, this sets type 39 even when type 15 is active, and
                    // passes true as AppLoginTask's fourth argument where the Alt variant passes
                    // false.
                    LoginState.loginType = 39;
                    LoginState.markStart();
                    new AppLoginTask(context, appLoginWrapper, needUi, true, attributes).execute(new String[0]);
                }
            } else {
                appLoginWrapper.onNotify(-10801099, getErrorMessage(-10801099), null);
            }
        }
    }

    /**
     * Neither the login type nor the start time is touched here, so any feedback is tagged with
     * whatever the previous flow left in LoginState.
     */
    public static void loginWithGuid(CompletionCallback completionCallback, String guid, String password, Context context, boolean needUi, boolean autoLogin) {
        StatsLogger.log(StatsLogger.METHOD_GUID_LOGIN, StatsLogger.TYPE_CALL, needUi, new String[]{"callBack", "ctx", "guid", "password", "autologin", "needUI"}, new Object[]{completionCallback, context, guid, maskSecret(password), Boolean.valueOf(autoLogin), Boolean.valueOf(needUi)});
        if (completionCallback != null) {
            CompletionCallback guidWrapper = new GuidWrapper(completionCallback);
            if (LoginState.isInitialized()) {
                // The booleans given to GuidLoginTask are false then true here. loginWithUserId
                // passes false, false and loginWithGuidList passes true, false; the shown code
                // does not explain what they select.
                new GuidLoginTask(context, needUi, guidWrapper, false, true, autoLogin, new LoginParams(guid, password, needUi, context, "", autoLogin)).execute(new String[0]);
                return;
            }
            guidWrapper.onComplete(-10801099, getErrorMessage(-10801099), null);
        }
    }

    public static void loginWithUserId(CompletionCallback completionCallback, String userId, String password, boolean autoLogin, boolean needUi, Context context, String attributes) {
        StatsLogger.log(StatsLogger.METHOD_USER_ID_LOGIN, StatsLogger.TYPE_CALL, needUi, new String[]{"callBack", "ctx", "attributes", "userId", "password", "autologin", "needUI"}, new Object[]{completionCallback, context, attributes, userId, maskSecret(password), Boolean.valueOf(autoLogin), Boolean.valueOf(needUi)});
        if (completionCallback != null) {
            CompletionCallback guidWrapper = new GuidWrapper(completionCallback);
            if (LoginState.isInitialized()) {
                // Unlike the GUID variants, this flow marks a start, sets type 50 unconditionally
                // and loads the stored session before the task runs.
                LoginState.markStart();
                LoginState.loginType = 50;
                Prefs.loadSession(context);
                // The eight-argument LoginParams carries the caller's attributes; the GUID
                // variants pass an empty string instead.
                new GuidLoginTask(context, needUi, guidWrapper, false, false, autoLogin, new LoginParams(userId, password, needUi, context, attributes, autoLogin, false, false)).execute(new String[0]);
                return;
            }
            guidWrapper.onComplete(-10801099, getErrorMessage(-10801099), null);
        }
    }

    public static void loginWithGuidList(CompletionCallback completionCallback, String guid, String[] passwords, Context context, boolean needUi, boolean autoLogin) {
        // The whole password array is logged as a single mask, or as null when the array is null,
        // so neither the number of entries nor any value is logged.
        StatsLogger.log(StatsLogger.METHOD_GUID_LIST_LOGIN, StatsLogger.TYPE_CALL, needUi, new String[]{"callBack", "ctx", "guid", "password", "autologin", "needUI"}, new Object[]{completionCallback, context, guid, passwords == null ? null : "******", Boolean.valueOf(autoLogin), Boolean.valueOf(needUi)});
        if (completionCallback != null) {
            CompletionCallback guidWrapper = new GuidWrapper(completionCallback);
            if (LoginState.isInitialized()) {
                new GuidLoginTask(context, needUi, guidWrapper, true, false, autoLogin, new LoginParams(guid, passwords, needUi, context, "", autoLogin)).execute(new String[0]);
                return;
            }
            guidWrapper.onComplete(-10801099, getErrorMessage(-10801099), null);
        }
    }

    public static void checkRegistration(RequestCallback requestCallback, String account, Context context, String extra) {
        if (requestCallback != null) {
            if (context == null || StringUtil.isEmpty(account)) {
                // The account and extra are echoed back on every failure, with false as the fourth
                // argument.
                requestCallback.onRequest(-10801023, getErrorMessage(-10801023), account, false, extra);
            } else if (LoginState.isInitialized()) {
                LoginState.markStart();
                new MobileRegisterTask(requestCallback, account, context, extra).execute(new String[0]);
            } else {
                requestCallback.onRequest(-10801099, getErrorMessage(-10801099), account, false, extra);
            }
        }
    }

    public static void checkAccount(CallbackListener callbackListener, String account, String credential, Context context, String extra) {
        if (callbackListener != null) {
            if (context == null || StringUtil.isEmpty(account) || StringUtil.isEmpty(credential)) {
                // A missing context, account or credential answers -10801023 with both trailing
                // arguments null, before initialization is checked.
                callbackListener.onCallback(-10801023, getErrorMessage(-10801023), null, null);
            } else if (LoginState.isInitialized()) {
                LoginState.markStart();
                new AccountCheckTask(callbackListener, account, credential, context, extra).execute(new String[0]);
            } else {
                callbackListener.onCallback(-10801099, getErrorMessage(-10801099), null, null);
            }
        }
    }

    public static void saveUserName(String userName) {
        UserStore.saveUserName(userName);
    }

    public static void saveAccountId(String accountId, Context context) {
        // Stored under the same key and flags that getAccountId and clearLocalData use, encoded
        // with DataCodec using a null second argument; getAccountId decodes it with the same null
        // argument.
        Prefs.putValue(context, "SndaID", DataCodec.encode(accountId, null, context), true, true);
    }

    public static void setLoggingEnabled(boolean enabled) {
        Prefs.setLogEnabled(enabled);
    }

    public static boolean isLoggedIn(Context context) {
        // A new BridgeManager is built on the application context for each call. When the bridge
        // is available the answer is true, and the stored login state is not checked.
        BridgeManager bridgeManager = new BridgeManager(context.getApplicationContext());
        if (bridgeManager.isAvailable()) {
            return true;
        }
        return Prefs.hasLogin(context);
    }

    public static void clearValue(Context context, String key) {
        Prefs.clearValue(context, key);
    }

    public static void loginWithCallbackQuiet(ResultCallback resultCallback, boolean needUi, Context context, String attributes) {
        StatsLogger.log(StatsLogger.METHOD_LOGIN_SILENT, StatsLogger.TYPE_CALL, needUi, new String[]{"callBack", "needUI", "ctx", "attributes"}, new Object[]{resultCallback, Boolean.valueOf(needUi), context, attributes});
        startLogin(resultCallback, needUi, context, attributes, false, true);
    }

    public static void loginWithAccountQuiet(ResultCallback resultCallback, boolean needUi, String userName, Context context, String attributes) {
        // Same steps as loginWithAccount, but without the quick-login path.
        StatsLogger.log(StatsLogger.METHOD_LOGIN, StatsLogger.TYPE_CALL, needUi, new String[]{"callBack", "needUI", "ctx", "attributes"}, new Object[]{resultCallback, Boolean.valueOf(needUi), context, attributes});
        UserStore.setLastUser(UserStore.getCurrentUser(context));
        UserStore.saveUserName(userName);
        startLogin(resultCallback, needUi, context, attributes, false, true);
    }

    public static void verifyByCode(ErrorCallback errorCallback, String account, String code, Context context, String extra) {
        if (errorCallback != null) {
            // Requires account and code but no secret; otherwise the validation order matches
            // verifyByPassword.
            if (context == null || StringUtil.isEmpty(account) || StringUtil.isEmpty(code)) {
                errorCallback.onError(-10801023, getErrorMessage(-10801023));
            } else if (LoginState.isInitialized()) {
                LoginState.markStart();
                new ResultTask(errorCallback, account, code, context, extra).execute(new String[0]);
            } else {
                errorCallback.onError(-10801099, getErrorMessage(-10801099));
            }
        }
    }

    public static void loginWithAppAlt(NotifyCallback notifyCallback, boolean needUi, Context context, String attributes) {
        if (notifyCallback != null) {
            StatsLogger.log(StatsLogger.METHOD_APP_LOGIN_ALT, StatsLogger.TYPE_CALL, needUi, new String[]{"callBack", "needUI", "ctx", "attributes"}, new Object[]{notifyCallback, Boolean.valueOf(needUi), context, attributes});
            NotifyCallback appLoginWrapper = new AppLoginWrapper(notifyCallback);
            // Checks initialization before the installed-app version, which is the same order as
            // loginWithApp but written as an else-if chain.
            if (!LoginState.isInitialized()) {
                appLoginWrapper.onNotify(-10801099, getErrorMessage(-10801099), null);
            } else if (StringUtil.isEmpty(UpdateUtil.getAppVersion(context))) {
                if (UpdateUtil.isAppInstalled(context)) {
                    appLoginWrapper.onNotify(-10801309, getErrorMessage(-10801309), null);
                } else {
                    appLoginWrapper.onNotify(-10801303, getErrorMessage(-10801303), null);
                }
            } else {
                // Keeps an active type 15 and its start time; otherwise sets type 33 and marks a
                // new start.
                if (LoginState.loginType != 15) {
                    LoginState.loginType = 33;
                    LoginState.markStart();
                }
                new AppLoginTask(context, appLoginWrapper, needUi, false, attributes).execute(new String[0]);
            }
        }
    }

    public static void loginWithCode(CompletionCallback completionCallback, String guid, String code, Context context, boolean needUi, boolean autoLogin) {
        StatsLogger.log(StatsLogger.METHOD_GUID_CODE_LOGIN, StatsLogger.TYPE_CALL, needUi, new String[]{"callBack", "ctx", "guid", "code", "autologin", "needUI"}, new Object[]{completionCallback, context, guid, maskSecret(code), Boolean.valueOf(autoLogin), Boolean.valueOf(needUi)});
        if (completionCallback != null) {
            CompletionCallback guidWrapper = new GuidWrapper(completionCallback);
            if (LoginState.isInitialized()) {
                // The seven-argument LoginParams with a trailing true puts the code in the
                // password position; the task flags match loginWithGuid.
                new GuidLoginTask(context, needUi, guidWrapper, false, true, autoLogin, new LoginParams(guid, code, needUi, context, "", autoLogin, true)).execute(new String[0]);
                return;
            }
            guidWrapper.onComplete(-10801099, getErrorMessage(-10801099), null);
        }
    }

    public static void loginWithCallbackAlt(ResultCallback resultCallback, boolean needUi, Context context, String attributes) {
        StatsLogger.log(StatsLogger.METHOD_LOGIN_SILENT, StatsLogger.TYPE_CALL, needUi, new String[]{"callBack", "needUI", "ctx", "attributes"}, new Object[]{resultCallback, Boolean.valueOf(needUi), context, attributes});
        // Quick path on, retry off; it logs under the same stats method as the Quiet variant.
        startLogin(resultCallback, needUi, context, attributes, true, false);
    }

    public static void clearUserName(String userName) {
        UserStore.clearUserName(userName);
    }

    public static void clearSession(String session) {
        UserStore.clearSession(session);
    }

    public static void setUpdateEnabled(boolean enabled) {
        UpdateUtil.setEnabled(enabled);
    }

    public static String[] getBridgeValues(Context context) {
        BridgeManager bridgeManager = new BridgeManager(context.getApplicationContext());
        // Returns null when the bridge is unavailable; otherwise it returns exactly two names, for
        // ids 0 and 1, in that order.
        return bridgeManager.isAvailable() ? new String[]{bridgeManager.getNameById(0), bridgeManager.getNameById(1)} : null;
    }

    // Returns 0 once the UI is started, otherwise -10801810 or -10801820 depending on the step that failed.
    public static int openAppUi(Context context, String uiName) {
        // The failure code is moved forward before each risky step. A failed package lookup leaves
        // -10801810, and a failed activity start leaves -10801820. If the event report throws
        // after the activity has started, the result is still -10801820.
        int result = -10801810;
        try {
            context.getPackageManager().getApplicationInfo("com.sdo.sdaccountkey", PackageManager.MATCH_UNINSTALLED_PACKAGES);
            result = -10801820;
            // The intent carries only an action string and no package, so resolution depends on
            // whichever activity declares that action.
            Intent intent = new Intent("AkOpenApiUIActivity");
            // The UI name gets a fixed prefix; for example, uiName "bind" becomes extra
            // "ak_openapi_ui_bind".
            intent.putExtra("nameUI", "ak_openapi_ui_" + uiName);
            context.startActivity(intent);
            EventReporter.report(context, new EventRecord(context, 12, uiName, 0L, 0, 0L, 1));
            result = 0;
        } catch (Exception e) {
            // result keeps the code of the step that failed
        }
        return result;
    }

    public static boolean isAccountReady(Context context) {
        // The result is false when the session is empty or the network is not available or not
        // connected. Otherwise it is true only on Wi-Fi or mobile data. If any check throws, the
        // exception is logged and the result is true.
        boolean ready = true;
        try {
            if (StringUtil.isEmpty(Prefs.loadSession(context)) || !NetworkUtil.isNetworkAvailable(context) || !NetworkUtil.isConnected(context)) {
                return false;
            }
            if (!NetworkUtil.isWifi(context)) {
                if (!NetworkUtil.isMobile(context)) {
                    ready = false;
                }
            }
            return ready;
        } catch (Exception e) {
            Logger.error("OpenAPI", "e", e);
            return true;
        }
    }

    public static void setCurrentUser(String user) {
        UserStore.setCurrentUser(user);
    }

    public static boolean hasAnyLogin(Context context) {
        return LoginState.hasMobileLogin(context) || LoginState.hasAccountLogin(context);
    }

    public static boolean isAccountValid(Context context) {
        boolean valid = false;
        try {
            // The result is true only when there is no account login, the login name or key is
            // empty, and the stored token is empty; every other case gives false.
            if (!LoginState.hasAccountLogin(context) && (StringUtil.isEmpty(Prefs.getLoginName(context)) || StringUtil.isEmpty(Prefs.getLoginKey(context)))) {
                valid = StringUtil.isEmpty(Prefs.getLoginToken(context));
            }
        } catch (Exception e) {
            // When reading preferences throws, the answer falls back to whether Prefs.cachedToken
            // is empty.
            valid = StringUtil.isEmpty(Prefs.cachedToken);
        }
        return valid;
    }

    public static void logout(Context context) {
        // Resets state and then marks a start before clearing the user store, so later events time
        // from this logout.
        LoginState.reset();
        LoginState.markStart();
        UserStore.clear(context);
        new SyncTask(context).execute(new String[0]);
    }

    public static Map getServerMap(Context context) {
        // Keys come from column 0 of each table row, and ServerInfo is built from columns 1, 0, 2,
        // 3 and 4. LinkedHashMap keeps table order. A duplicate key keeps its first position but
        // takes the later row's value.
        Map servers = new LinkedHashMap(0);
        for (int i = 0; i < ServerTable.entries.length; i++) {
            servers.put(ServerTable.entries[i][0], new ServerInfo(ServerTable.entries[i][1], ServerTable.entries[i][0], ServerTable.entries[i][2], ServerTable.entries[i][3], ServerTable.entries[i][4]));
        }
        return servers;
    }

    public static void reportLaunch(Context context) {
        if (LoginState.isInitialized()) {
            new LaunchTask(context).execute(new String[0]);
            // Checks go in priority order: mobile login gives 1, then account login 2, then guest
            // login 3, and -1 when there is none. A user with both mobile and account login
            // reports 1.
            int loginKind = -1;
            if (LoginState.hasMobileLogin(context)) {
                loginKind = 1;
            } else if (LoginState.hasAccountLogin(context)) {
                loginKind = 2;
            } else if (LoginState.hasGuestLogin(context)) {
                loginKind = 3;
            }
            // Unlike the other events here, this one records the current wall-clock time as its
            // start field and puts the login kind in the code field.
            EventReporter.report(context, new EventRecord(context, 65, "0", System.currentTimeMillis(), loginKind, 0L, 0));
        }
    }

    public static void clearAllSettings(Context context) {
        // Accounts, tokens and history are cleared, but the encoded account id is left in place;
        // clearLocalData is the call that also removes it.
        Prefs.clearAccounts(context);
        Prefs.clearTokens(context);
        Prefs.clearHistory(context);
    }

    public static void clearLocalData(Context context) {
        Prefs.clearAll(context);
        // Removed with the same two flags used when saveAccountId stores the key.
        Prefs.removeValue(context, "SndaID", true, true);
    }

    public static String getPassToken(Context context) {
        String value = Prefs.getValue(context, "pt");
        // A missing value is returned as an empty string, never null.
        return value == null ? "" : value;
    }

    public static String getAccountId(Context context) {
        // Reads with the flag that matches saveAccountId's storage and decodes with the same null
        // argument.
        return DataCodec.decode(Prefs.readValue(context, "SndaID", true), null, context);
    }

    public static String getUniqueCode(Context context) {
        return NetworkUtil.getUniqueCode(context);
    }

    public static void openBrowser(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://portal.example/a/"));
        // The target is pinned to the stock browser class. If that activity is not present,
        // startActivity throws ActivityNotFoundException and the event below is not reported.
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        context.startActivity(intent);
        EventReporter.report(context, new EventRecord(context, 11, "0", 0L, 0, 0L, 1));
    }
}
