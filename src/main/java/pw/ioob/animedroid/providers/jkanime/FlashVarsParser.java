/*
 * Extracts a video URL from the flash variables of an embedded player element. getFlashVars first
 * reads a param named flashvars, then any element with a flashvars attribute, and parses the query
 * into a map. getVideoUrl returns the first preferred key found and throws if none is present.
 */
package pw.ioob.animedroid.providers.jkanime;

import com.telratro.vihosts.parser.SwfParser;

import java.util.Map;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FlashVarsParser {

    /**
     * Keys are checked in this order, so proxy.link wins over link and file when several are set.
     */
    private static final String[] videoKeys = {
        "proxy.link",
        "link",
        "file",
    };



    public static String getVideoUrl(Element element) throws Exception {
        Map<String, String> vars = getFlashVars(element);

        for (String key: videoKeys) {
            if (vars.containsKey(key)) {
                return vars.get(key);
            }
        }

        throw new Exception();
    }

    public static Map<String, String> getFlashVars(Element element) throws Exception {
        Elements flashVars = element.select("param[name=flashvars]");
        if (!flashVars.isEmpty()) {
            return SwfParser.parseQuery(flashVars.attr("value"));
        }

        flashVars = element.select("[flashvars]");
        if (!flashVars.isEmpty()) {
            return SwfParser.parseQuery(flashVars.attr("flashvars"));
        }

        throw new Exception();
    }
}
