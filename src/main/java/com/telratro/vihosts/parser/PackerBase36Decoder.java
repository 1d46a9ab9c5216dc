/*
 * Replaces each function(p,a,c,k,e,d) packer call in HTML with its payload, after swapping the
 * payload's index tokens for words from the call's list. encodeBase spells an index in the call's
 * radix the way the payload writes it, and PackerDecoder and PackerWordDecoder use it too.
 */
package com.telratro.vihosts.parser;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PackerBase36Decoder {

    /**
     * Groups: 2 is the packed payload, 3 the radix, 4 the word count, 5 the '|'-separated word
     * list.
     */
    private static final Pattern packerPattern = Pattern.compile("function\\(p,a,c,k,e,[d|r]\\)\\{(.+?)\\}\\('(.+?)',([0-9]+),([0-9]+),'(.+?)'\\.split\\('\\|'\\).*?\\)");

    // Digits above 35 are written as characters from 'A' onwards, as the packer does
    static String encodeBase(int value, int radix) {
        // Higher digits come first by recursion: encodeBase(70, 62) gives "1", then 70 % 62 = 8,
        // so "18"; encodeBase(40, 62) gives (char)(40 + 29), 'E'.
        String result = "";

        if (value >= radix) {
            result = encodeBase (value / radix, radix);
        }

        value = value % radix;

        if (value > 35) {
            result += Character.toString((char)(value + 29));
        } else {
            result += Integer.toString(value, 36);
        }

        return result;
    }

    public static String unpack(String html) {
        Matcher jsSource = packerPattern.matcher(html);

        while(jsSource.find()) {
            String jsLine = jsSource.group(0);
            String jsCode = jsSource.group(2);
            String wordIndex[] = jsSource.group(5).split("\\|");

            int bits = Integer.parseInt(jsSource.group(3));

            // Runs from the last index to the first; an empty entry leaves its token as written.
            for (int i = wordIndex.length - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(wordIndex[i])) {
                    String indexA = encodeBase(i, bits);
                    String indexB = HexCodec.decode(wordIndex[i]);

                    jsCode = jsCode.replaceAll("\\b" + indexA + "\\b", indexB);
                }
            }

            // The payload sat inside a single-quoted string, so escaped quotes are restored.
            jsCode = jsCode.replace("\\'", "'");

            html = html.replace(jsLine, jsCode);
        }

        return html;
    }

}
