package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Packs a script the way the p,a,c,k,e,d packer does: each word becomes its index in a dictionary,
 * written in base 62, and the page evaluates the unpacking function.
 */
public class Packer {

    private static final Pattern WORD = Pattern.compile("\\b\\w+\\b");

    private static String encode(int value, int radix) {
        String head = value >= radix ? encode(value / radix, radix) : "";
        int digit = value % radix;
        return head + (digit > 35 ? String.valueOf((char) (digit + 29)) : Integer.toString(digit, 36));
    }

    public static String pack(String script) {
        final int radix = 62;
        Map<String, Integer> counts = new LinkedHashMap<>();
        Matcher matcher = WORD.matcher(script);
        while (matcher.find()) {
            counts.merge(matcher.group(), 1, Integer::sum);
        }
        List<String> words = new ArrayList<>(counts.keySet());
        words.sort((a, b) -> counts.get(b) - counts.get(a));

        // A word that is itself the token of some index takes that index and an empty entry, so
        // unpacking leaves it as it is; the other words fill the free indexes by frequency.
        String[] slots = new String[words.size()];
        Map<String, Integer> tokens = new HashMap<>();
        for (int i = 0; i < slots.length; i++) {
            tokens.put(encode(i, radix), i);
        }
        List<String> rest = new ArrayList<>();
        for (String word : words) {
            Integer own = tokens.get(word);
            if (own != null && slots[own] == null) {
                slots[own] = "";
            } else {
                rest.add(word);
            }
        }
        Map<String, String> encoded = new HashMap<>();
        int next = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = rest.get(next++);
                encoded.put(slots[i], encode(i, radix));
            }
        }

        StringBuffer packed = new StringBuffer();
        matcher = WORD.matcher(script);
        while (matcher.find()) {
            String token = encoded.containsKey(matcher.group()) ? encoded.get(matcher.group()) : matcher.group();
            matcher.appendReplacement(packed, token);
        }
        matcher.appendTail(packed);

        return "eval(function(p,a,c,k,e,d){e=function(c){return(c<a?'':e(parseInt(c/a)))+((c=c%a)>35?"
                + "String.fromCharCode(c+29):c.toString(36))};while(c--){if(k[c]){p=p.replace(new RegExp("
                + "'\\\\b'+e(c)+'\\\\b','g'),k[c])}}return p}('" + packed.toString().replace("'", "\\'")
                + "'," + radix + "," + slots.length + ",'" + String.join("|", slots) + "'.split('|'),0,{}))";
    }
}
