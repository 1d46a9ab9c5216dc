package com.telratro.mediadroid.logging;

import de.greenrobot.event.EventBus;

public class Logger {

    /**
     * The static methods below all forward to this one shared instance.
     */
    private final static EventBus logger = new EventBus();

    public static void logDebug(Object object) {
        logger.post(object);
    }

    public static void logError(Object object) {
        logger.register(object);
    }

    public static void logInfo(Object object) {
        logger.unregister(object);
    }

}
