package com.syvimex.event;

/**
 * Dispatched when the platform is released, before its controller is destroyed.
 */
public class PlatformReleaseEvent extends Event {
}
