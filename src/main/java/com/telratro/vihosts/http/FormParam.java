/*
 * Holds one form field as a name and value pair, which HttpForm collects and HttpSession.post
 * encodes into a request body.
 */
package com.telratro.vihosts.http;

import java.util.HashMap;

public class FormParam extends HashMap<String, String> {

    private String name;
    private String value;

    public FormParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

}
