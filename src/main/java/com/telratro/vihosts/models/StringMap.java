package com.telratro.vihosts.models;

import java.util.LinkedHashMap;

/**
 * Keeps the order its keys were first put in.
 */
public class StringMap extends LinkedHashMap<String, String> {
}
