package com.syvimex.event;

/**
 * 平台事件的基类, 由GameController的eventManager分发给EventHandler.
 */
public abstract class Event {
}
