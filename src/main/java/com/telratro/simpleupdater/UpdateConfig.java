package com.telratro.simpleupdater;

public class UpdateConfig {

    /**
     * How long an update description already fetched is used instead of asking again.
     */
    public static int getCacheMinutes() {
        return 60;
    }
}
