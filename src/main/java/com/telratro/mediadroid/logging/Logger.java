package com.telratro.mediadroid.logging;

import c.a.a.c_2;

public class Logger {

    /**
     * The static methods below all forward to this one shared instance.
     */
    private final static c_2 logger = new c_2();

    public static void logDebug(Object object) {
        logger.c(object);
    }

    public static void logError(Object object) {
        logger.a(object);
    }

    public static void logInfo(Object object) {
        logger.b(object);
    }

}
