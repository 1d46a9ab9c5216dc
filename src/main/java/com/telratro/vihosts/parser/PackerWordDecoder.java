package com.telratro.vihosts.parser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unpacks packer calls in HTML in one pass over the payload's words. Each whole word is looked up
 * among the index tokens and replaced by its entry when that entry is non-empty. The scan moves
 * past each replacement, so inserted words are never looked up again.
 */
public class PackerWordDecoder {

    private static final Pattern packerPattern = Pattern.compile("function\\(p,a,c,k,e,[d|r]\\)\\{(.+?)\\}\\('(.+?)',([0-9]+),([0-9]+),'(.+?)'\\.split\\('\\|'\\).*?\\)");
    private static final Pattern wordPattern = Pattern.compile("\\b\\w+\\b");

    public static String unpack(String html) {
        Matcher jsSource = packerPattern.matcher(html);

        while(jsSource.find()) {
            Matcher wordRefs;
            String packedMessage;
            String code;

            StringBuffer decoded = new StringBuffer();
            String jsLine = jsSource.group(0);
            String jsCode = jsSource.group(2);
            String wordIndex[] = jsSource.group(5).split("\\|");

            int bits = Integer.parseInt(jsSource.group(3));
            // split drops trailing empty strings, so count ends at the last non-empty entry.
            int count = wordIndex.length;
            // Each index by its token, written in the script's radix as the packer writes it
            Map<String, Integer> indexes = new HashMap<>();
            for (int i = 0; i < count; i++) {
                indexes.put(PackerBase36Decoder.encodeBase(i, bits), i);
            }

            wordRefs = wordPattern.matcher(jsCode);

            while(wordRefs.find()) {
                String tempWord = wordRefs.group(0);
                int wordIndexInt;

                try {
                    // Unknown words map to count, which the check below rejects, so other
                    // identifiers stay. With radix 62 and list "|var|x", the payload "1 2=3"
                    // becomes "var x=3": "3" is not a token.
                    wordIndexInt = indexes.containsKey(tempWord) ? indexes.get(tempWord) : count;

                    // An empty entry leaves the word as it is written
                    if(wordIndexInt >= count || wordIndex[wordIndexInt].isEmpty()) {
                        continue;
                    }
                } catch (Exception e) {
                    continue;
                }

                wordRefs.appendReplacement(decoded, wordIndex[wordIndexInt]);
            }

            // Copies the text after the last replaced word.
            wordRefs.appendTail(decoded);

            packedMessage = decoded.toString();
            code = packedMessage.replace("\\'", "'");

            html = html.replace(jsLine, code);
        }

        return html;
    }

}
