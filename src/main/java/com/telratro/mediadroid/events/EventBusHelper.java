/*
 * Wraps one private EventBus instance, shared by all callers, so events posted through post reach
 * only subscribers registered here.
 */
package com.telratro.mediadroid.events;

import de.greenrobot.event.EventBus;

public class EventBusHelper {

    private final static EventBus eventBus = new EventBus();

    public static void post(Object event) {
        eventBus.post(event);
    }

    public static void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }

}
