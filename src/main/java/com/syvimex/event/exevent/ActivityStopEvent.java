/*
 * An event without fields, so @Handle methods can only match its class.
 */
package com.syvimex.event.exevent;

import com.syvimex.event.Event;

public class ActivityStopEvent extends Event {
}
