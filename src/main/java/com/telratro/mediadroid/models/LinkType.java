/*
 * Enumerates kinds of link, with UNK as its one constant.
 */
package com.telratro.mediadroid.models;

public enum LinkType {
    UNK
}
