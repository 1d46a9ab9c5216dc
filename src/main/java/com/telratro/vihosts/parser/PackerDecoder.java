/*
 * Unpacks packer calls in HTML as PackerBase36Decoder.unpack does. Each non-empty word, passed
 * through HexCodec.decode, replaces the whole-word token that encodeBase gives for its index. The
 * call text is then swapped for the result.
 */
package com.telratro.vihosts.parser;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PackerDecoder {

    private static final Pattern packerPattern = Pattern.compile("function\\(p,a,c,k,e,[d|r]\\)\\{(.+?)\\}\\('(.+?)',([0-9]+),([0-9]+),'(.+?)'\\.split\\('\\|'\\).*?\\)");

    public static String unpack(String html) {
        Matcher jsSource = packerPattern.matcher(html);

        while(jsSource.find()) {
            String jsLine = jsSource.group(0);
            String jsCode = jsSource.group(2);
            String wordIndex[] = jsSource.group(5).split("\\|");

            int bits = Integer.parseInt(jsSource.group(3));

            // Runs from the last index to the first; an empty entry leaves its token unchanged.
            for (int i = wordIndex.length - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(wordIndex[i])) {
                    String indexA = PackerBase36Decoder.encodeBase(i, bits);
                    String indexB = HexCodec.decode(wordIndex[i]);

                    jsCode = jsCode.replaceAll("\\b" + indexA + "\\b", indexB);
                }
            }

            jsCode = jsCode.replace("\\'", "'");

            html = html.replace(jsLine, jsCode);
        }

        return html;
    }

}
