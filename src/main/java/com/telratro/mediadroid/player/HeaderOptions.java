/*
 * Passes a video's request headers to the player as options: the cookies and the user agent one by
 * one, and the whole header set as one string. An option with an empty name or value is skipped
 * rather than set.
 */
package com.telratro.mediadroid.player;

import android.text.TextUtils;

import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.Viheaders;

import tv.danmaku.ijk.media.player.IOption;

public class HeaderOptions {

    public static void setOptionIfNotEmpty(IOption player, String name, String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            player.setOption(1, name, value);
        }
    }

    public static void applyVideoHeaders(IOption player, Video video) {
        Viheaders headers = video.headers;
        setOptionIfNotEmpty(player, "cookies", headers.get("Cookies"));
        setOptionIfNotEmpty(player, "user-agent", headers.get("User-Agent"));
        setOptionIfNotEmpty(player, "headers", headers.toString());
    }
}
