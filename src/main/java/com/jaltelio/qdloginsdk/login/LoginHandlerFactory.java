/*
 * Chooses the login page from the EnableWoaLogin preference. A missing value, or "1" in any case,
 * gives LoginDialog, and any other value, such as "0", gives LoginFlow.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.Context;

import com.jaltelio.qdloginsdk.QDCallBack;
import com.jaltelio.qdloginsdk.util.SdkUtils;

public class LoginHandlerFactory {
	public static AbstractLoginPage create(Context context,QDCallBack callBack) {
		return "1".equalsIgnoreCase(SdkUtils.getPreference(context,
				"EnableWoaLogin", "1")) ? new LoginDialog(context, callBack)
				: new LoginFlow(context, callBack);
	}
}
