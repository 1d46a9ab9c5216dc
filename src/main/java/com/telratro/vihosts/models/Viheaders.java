package com.telratro.vihosts.models;

import java.util.HashMap;

/**
 * HTTP headers to send with a video request. The text form is one "Name: value" line per header.
 */
public class Viheaders extends HashMap<String, String> {

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (String name : keySet()) {
            text.append(name).append(": ").append(get(name)).append("\r\n");
        }
        return text.toString();
    }
}
