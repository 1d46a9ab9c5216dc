/*
 * Stores a base URL and a set of key/value params and renders them as one string. Setting a param
 * to null removes it.
 */
package com.telratro.vihosts.models;

public class UrlBuilder {

    private String baseUrl;
    private StringMap params = new StringMap();

    public void setParam(String key, String value) {
        if (value != null) {
            params.put(key, value);
        } else {
            params.remove(key);
        }
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(baseUrl);
        for (String key : params.keySet()) {
            text.append(" " + key + "=" + params.get(key));
        }
        return text.toString();
    }

}
