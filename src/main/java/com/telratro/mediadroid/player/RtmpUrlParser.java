package com.telratro.mediadroid.player;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IOption;

public class RtmpUrlParser {

    private static String trimAtSemicolon(String parameter) {
        int index = parameter.indexOf(';');
        // Only a semicolon after the first character cuts the value: "a;b" gives "a", while ";b"
        // is kept whole.
        if (index > 0) {
            return parameter.substring(0, index);
        }
        return parameter;
    }

    public static class RtmpUrlParams {
        public String url;
        public Map<String, String> params = new HashMap<>();
    }

    public static RtmpUrlParams parse(String oldUrl) {
        String[] params = oldUrl.split(" ");

        RtmpUrlParams urlParams = new RtmpUrlParams();
        // The first token is also scanned below, but a URL without '=', or with an unknown key,
        // adds nothing.
        urlParams.url = params[0];
        for (String param : params) {
            int index = param.indexOf('=');
            // A token with no '=' or with an empty key is skipped. The value runs from the first
            // '=' to the end, so it may itself contain '='.
            if (index <= 0) {
                continue;
            }

            String key = param.substring(0, index);
            String value = param.substring(index + 1);
            // Keys are matched case-sensitively and unknown ones are dropped. A repeated key keeps
            // its last value.
            switch (key) {
                case "pageUrl":
                    urlParams.params.put("rtmp_pageurl", value);
                    break;
                case "swfUrl":
                    urlParams.params.put("rtmp_swfurl", value);
                    break;
                case "live":
                    urlParams.params.put("rtmp_live", value);
                    break;
                case "app":
                    urlParams.params.put("rtmp_app", value);
                    break;
                case "playpath":
                    urlParams.params.put("rtmp_playpath", value);
                    break;
                case "tcUrl":
                    urlParams.params.put("rtmp_tcurl", value);
                    break;
                case "tcomm":
                    urlParams.params.put("rtmp_tcomm", trimAtSemicolon(value));
                    break;
                case "conn":
                    urlParams.params.put("rtmp_conn", value);
                    break;
                case "token":
                    urlParams.params.put("rtmp_token", value);
                    break;
            }
        }
        return urlParams;
    }

    public static RtmpUrlParams parseUri(Uri oldUri) {
        return parse(oldUri.toString());
    }

    public static Uri applyUri(IOption player, Uri oldUri) {
        RtmpUrlParams params = parseUri(oldUri);
        // HashMap iteration gives no fixed order in which the options are set.
        for (Map.Entry<String, String> entry : params.params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            player.setOption(1, key, value);
        }
        return Uri.parse(params.url);
    }
}
