/*
 * Runs actions on a held Activity: starting an explicit component with extras built from a JSON
 * object, opening a URL with a view intent, and finishing with RESULT_OK. Launch failures are
 * printed rather than thrown.
 */
package com.jaltelio.qdloginsdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.jaltelio.qdloginsdk.QDAPI;

import java.util.Iterator;

import org.json.JSONObject;

public class QidianPlugin {

	private Activity ctx;

	public QidianPlugin(Activity ctx) {
		this.ctx = ctx;
	}

	public void GoTo(String pkg, String clazz, String extrasJson) {
		Intent i = new Intent();
		i.setClassName(pkg, clazz);
		try {
			// Invalid or null JSON is caught below, and the intent still starts with whatever
			// extras were added before the failure.
			JSONObject json = new JSONObject(extrasJson);
			for (Iterator it = json.keys(); it.hasNext();) {
				String key = (String) it.next();
				Object value = json.get(key);
				// Integers, longs and doubles keep their type, and everything else becomes text,
				// so {"id":5,"on":true} gives int id=5 and string on="true".
				if (value instanceof Integer) {
					i.putExtra(key, (Integer) value);
				} else if (value instanceof Long) {
					i.putExtra(key, (Long) value);
				} else if (value instanceof Double) {
					i.putExtra(key, (Double) value);
				} else {
					i.putExtra(key, value.toString());
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();

		}
		try {
			ctx.startActivity(i);
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	public void OpenUrl(String url) {
		if (url != null) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				ctx.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				ex.printStackTrace();
			}
		}
	}

	public void exit() {
		ctx.setResult(Activity.RESULT_OK);
		ctx.finish();
	}

	/**
	 * The callback runs first, and only if set; the activity finishes either way.
	 */
	public void rechargeFinish() {
		if (QDAPI.callBack != null) {
			QDAPI.callBack.rechargeCallBack();
		}
		ctx.setResult(Activity.RESULT_OK);
		ctx.finish();
	}
}
