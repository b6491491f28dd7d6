package com.syvimex.event.handler;

/**
 * An object whose {@link com.syvimex.event.Handle} methods receive the events dispatched.
 */
public interface EventHandler {
}
