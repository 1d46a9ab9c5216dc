package com.telratro.vihosts;

public class HostValidator {

    /**
     * Throws when no resolver of the library takes the URL.
     */
    public static void validate(String url) throws Exception {
        HostResolvers.find(url);
    }
}
