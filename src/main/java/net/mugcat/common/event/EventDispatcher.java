/*
 * Hands any event object to EventBus's default bus, which delivers it to every subscriber
 * registered for that event's type.
 */
package net.mugcat.common.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts events on EventBus's default bus, where the app's screens subscribe.
 */
public class EventDispatcher {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
