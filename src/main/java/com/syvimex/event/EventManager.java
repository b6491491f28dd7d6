package com.syvimex.event;

import com.syvimex.event.handler.EventHandler;
import com.syvimex.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The platform's event bus: an event goes to every @Handle method (of the handler's class or its
 * superclasses) whose annotation names the event's class or a superclass of it.
 */
public final class EventManager {

	private final CopyOnWriteArrayList<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();

	public void registerEventHandler(EventHandler handler) {
		handlers.addIfAbsent(handler);
	}

	public void unRegisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public void dispatchEvent(Event event) {
		for (EventHandler handler : handlers) {
			for (Class<?> cls = handler.getClass(); cls != null; cls = cls.getSuperclass()) {
				for (Method method : cls.getDeclaredMethods()) {
					Handle handle = method.getAnnotation(Handle.class);
					if (handle != null && handle.value().isInstance(event)) {
						try {
							method.setAccessible(true);
							method.invoke(handler, event);
						} catch (InvocationTargetException e) {
							Logger.logException(e.getCause());
						} catch (IllegalAccessException e) {
							Logger.logException(e);
						}
					}
				}
			}
		}
	}
}
