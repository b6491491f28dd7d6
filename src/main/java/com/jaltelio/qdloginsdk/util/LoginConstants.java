/*
 * Holds the fixed values the login SDK shares: server endpoints for static, dynamic, check-code
 * and phone-code login, registration, validate codes, account checks and charging, plus numeric
 * channel and platform ids, result codes, the app package name, the token cookie name and an
 * attempt count.
 */
package com.jaltelio.qdloginsdk.util;

public class LoginConstants {
	public static final String FORMAT_JSON = "json";
	public static final int VERSION_CODE=47;
	public static final String SITE_HOME_URL="http://www.portal.example";
	
	/**
	 * Ends with a slash, so a relative path appended to it needs no leading slash.
	 */
	public static final String BASE_URL="https://acs.portal.example/";
	
	public static final String STATIC_LOGIN_URL="https://acs.portal.example/Authen/staticLogin.ashx";
	
	public static final String SELF_LOGIN_VALIDATE_URL = "http://3g.if.portal.example/api/SelfLoginValidate.ashx";
	public static final String DYNAMIC_LOGIN_URL = "https://acs.portal.example/Authen/dynamicLogin.ashx";
	public static final String CHECK_CODE_LOGIN_URL="https://acs.portal.example/Authen/checkCodeLogin.ashx";
	public static final String SEND_PHONE_CHECK_CODE_URL="https://acs.portal.example/Authen/sendPhoneCheckCode.ashx";
	public static final String PHONE_CHECK_CODE_LOGIN_URL="https://acs.portal.example/Authen/phoneCheckCodeLogin.ashx";
	public static final String REGISTER_URL="https://acs.portal.example/Register/register.ashx";
	public static final String GET_VALIDATE_CODE_URL="https://acs.portal.example/Register/getValidateCode.ashx";
	
	
	public static final int CHANNEL_ID=4;
	public static final int PLATFORM_ID=4;
	
	public static final String EMPTY_STRING = "";
	
	public static final int STATUS_OK = 0;
	public static final int STATUS_FAILED = 0;

	public static final int SUCCESS_CODE = 1;
	public static final int ERROR_CODE = -1;
	
	public static final String APP_PACKAGE_NAME = "com.jaltelio.QDReader";
	
	/**
	 * Same key that SdkUtils.saveToken and getTokenCookie write and read as a literal, so changing
	 * it here alone would not move the stored token.
	 */
	public static final String TOKEN_COOKIE_NAME = "cmfuToken";
	
	public static final int MAX_ATTEMPTS = 10;
	
    /**
     * Not final, unlike the fields above, so any code may reassign this and the two URLs below at
     * runtime.
     */
    public static String CHECK_LOGIN_WITH_INFO_URL = "http://3g.if.portal.example/api/CheckLoginWithInfo.ashx";
    
    public static String CHARGE_ALIPAY_URL = "http://3g.if.portal.example/GameSDK/ChargeToalipay.ashx";

	public static String CHECK_ACCOUNT_URL = "https://acs.portal.example/Authen/checkAccount.ashx";
}
