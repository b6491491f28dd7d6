/*
 * Callback that the SDK's caller implements to receive login, registration, recharge and
 * auto-login results.
 */
package com.jaltelio.qdloginsdk;

public interface QDCallBack {

	public void loginSucessCallBack(String data);

	public void registerSucessCallBack();

	public void rechargeCallBack();

	public void autoLoginCallBack(String data);

}
