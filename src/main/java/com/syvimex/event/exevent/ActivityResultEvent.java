/*
 * Carries the three arguments of an Activity result (request code, result code and Intent) to
 * @Handle methods that name this class; Android may hand over a null Intent.
 */
package com.syvimex.event.exevent;

import android.content.Intent;

import com.syvimex.event.Event;

public class ActivityResultEvent extends Event {

	private final int requestCode;
	private final int resultCode;
	private final Intent data;

	public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public Intent getData() {
		return data;
	}
}
