/*
 * Runnable that QDAPI.getConf starts on a new thread to load SDK configuration through HttpUtil.
 * Any exception is printed and swallowed.
 */
package com.jaltelio.qdloginsdk;

import android.content.Context;

import com.jaltelio.qdloginsdk.net.HttpUtil;

class ConfigLoadTask implements Runnable {

	private final Context context;

	ConfigLoadTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			new HttpUtil(context).loadConfig();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
