package com.telratro.vihosts.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
            int count = wordIndex.length;

            wordRefs = wordPattern.matcher(jsCode);

            while(wordRefs.find()) {
                String tempWord = wordRefs.group(0);
                int wordIndexInt;

                try {
                    wordIndexInt = Integer.parseInt(tempWord, bits);

                    if(wordIndexInt >= count) {
                        continue;
                    }
                } catch (Exception e) {
                    continue;
                }

                wordRefs.appendReplacement(decoded, wordIndex[wordIndexInt]);
            }

            wordRefs.appendTail(decoded);

            packedMessage = decoded.toString();
            code = packedMessage.replace("\\'", "'");

            html = html.replace(jsLine, code);
        }

        return html;
    }

}
