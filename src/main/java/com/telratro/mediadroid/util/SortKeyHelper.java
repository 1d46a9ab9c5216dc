package com.telratro.mediadroid.util;

public class SortKeyHelper {

    /**
     * The title folded as StringUtils.normalize folds a filter, so a filter matches with contains.
     * A null title gives "".
     */
    public static String toSortKey(String title) {
        return title == null ? "" : StringUtils.normalize(title);
    }
}
