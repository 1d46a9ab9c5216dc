package com.telratro.mediadroid.util;

import java.text.Normalizer;
import java.util.Locale;

public class StringUtils {

    /**
     * Folds text for matching: lower case, accents dropped, runs of blanks made one space, e.g.
     * " Pokémon  XY" gives "pokemon xy". Null stays null.
     */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}+", "").replaceAll("\\s+", " ").trim().toLowerCase(Locale.ROOT);
    }
}
