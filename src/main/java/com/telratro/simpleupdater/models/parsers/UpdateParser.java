package com.telratro.simpleupdater.models.parsers;

import com.telratro.simpleupdater.models.Update;

import org.json.JSONObject;

/**
 * Reads an update description: {"versionCode": 12, "version": "1.2", "apkUrl": "http://...",
 * "target": "all"}.
 */
public class UpdateParser {

    private final JSONObject json;

    private UpdateParser(JSONObject json) {
        this.json = json;
    }

    public static UpdateParser parse(JSONObject json) {
        return new UpdateParser(json);
    }

    /**
     * Null when the description has no version code or no package address.
     */
    public Update build() {
        if (!json.has("versionCode") || !json.has("apkUrl")) {
            return null;
        }
        Update update = new Update();
        update.versionCode = json.optInt("versionCode");
        update.apkUrl = json.optString("apkUrl");
        update.version = json.optString("version", null);
        update.target = json.optString("target", null);
        return update;
    }
}
