/*
 * Holds the data of one login and cannot be changed after construction. The four public
 * constructors all end in the private one. The guid forms set isGuid true, and a single secret is
 * wrapped in a one-element array so GuidLoginTask can always join secrets with commas.
 */
package com.sdk.account;

import android.content.Context;

/** What a login sends: the account (or the guid of a started login) and its secret(s). */
public class LoginParams {
    final String account;
    final String[] secrets;
    final boolean autoLogin;
    final boolean isCode;
    final boolean isGuid;
    final String attributes;

    public LoginParams(String guid, String[] secrets, boolean needUi, Context context, String attributes, boolean autoLogin) {
        // The array form always sets isCode false and isGuid true.
        this(guid, secrets, attributes, autoLogin, false, true);
    }

    public LoginParams(String guid, String secret, boolean needUi, Context context, String attributes, boolean autoLogin) {
        // Delegates with isCode false and isGuid true.
        this(guid, secret, needUi, context, attributes, autoLogin, false, true);
    }

    public LoginParams(String guid, String secret, boolean needUi, Context context, String attributes, boolean autoLogin, boolean isCode) {
        this(guid, secret, needUi, context, attributes, autoLogin, isCode, true);
    }

    public LoginParams(String account, String secret, boolean needUi, Context context, String attributes, boolean autoLogin, boolean isCode, boolean isGuid) {
        // Only the fields below are kept from the arguments.
        this(account, new String[]{secret}, attributes, autoLogin, isCode, isGuid);
    }

    private LoginParams(String account, String[] secrets, String attributes, boolean autoLogin, boolean isCode, boolean isGuid) {
        this.account = account;
        this.secrets = secrets;
        this.attributes = attributes;
        this.autoLogin = autoLogin;
        this.isCode = isCode;
        this.isGuid = isGuid;
    }
}
