package com.syvimex.manager;

import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.manager.ComponentManager;
import com.syvimex.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 异常管理器: while the platform runs, uncaught exceptions are logged and reported as the action
 * "exception" before the handler in place before it gets them.
 */
public class ExceptionManager implements ComponentManager, Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler previousHandler;

	@Override
	public void init(SyvimexRunConfig config) {
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void release() {
		Thread.setDefaultUncaughtExceptionHandler(previousHandler);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Logger.logException(throwable);
		Map<String, String> params = new HashMap<String, String>();
		params.put("event_detail", String.valueOf(throwable));
		GameController.getInstance().statisticsManager.logAction("exception", thread.getName(), params);
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, throwable);
		}
	}
}
