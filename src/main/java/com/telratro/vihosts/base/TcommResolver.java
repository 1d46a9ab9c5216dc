/*
 * Follows the same flow as the plain RTMP resolver: normalize the url, fetch the page with a
 * referer, read the flash variables and swf url, and ask RedirectResolver for the server. The
 * playpath comes from the overridable buildPlayPath, and the option string carries an extra tcomm
 * value from getTcomm. Subclasses supply the host, the url normalization and the tcomm value.
 */
package com.telratro.vihosts.base;

import android.text.TextUtils;

import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.RedirectResolver;
import com.telratro.vihosts.parser.SwfParser;

import java.util.Map;

public abstract class TcommResolver extends HttpResolver{

    public TcommResolver(){
        client.putParam("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/40.0.2214.93 Safari/537.36");
    }

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        Video video = new Video();

        url = normalizeUrl(url);
        String host = getHost();

        if(referer == null){
            referer = "http://" + host + "/";
        }
        client.putParam("Referer", referer);

        String html = client.getText(url);
        Map<String, String> flashVars = SwfParser.parseFlashVars(html);
        String swfUrl = SwfParser.findSwfUrl(html);
        if(swfUrl.startsWith("/")){
            swfUrl = "http://" + host + swfUrl;
        }
        // html is reused to hold the load balancer's answer, which becomes the RTMP server name.
        html = RedirectResolver.resolveLoadBalancer(host);

        String playpath = buildPlayPath(flashVars);
        String rtmp = buildRtmpUrl(html);

        video.referer = url;
        // The tcomm option sits between pageUrl and conn; getTcomm is called after both network
        // requests.
        video.path = rtmp + " playpath=" + playpath + " swfUrl=" + swfUrl + " pageUrl=" + url + " tcomm=" + getTcomm() + " conn=S:OK";
        return VideoResult.fromVideo(video);
    }

    /**
     * Leaves out pk when it is null or empty, e.g. s=stream1 and id=42 give stream1?id=42, and
     * adding pk=abc gives stream1?id=42&pk=abc. A missing s or id still appears as the text null.
     */
    protected String buildPlayPath(Map<String, String> flashVars){
        String id = flashVars.get("id");
        String pk = flashVars.get("pk");
        String playpath = String.format("%s?id=%s", flashVars.get("s"), id);
        if(!TextUtils.isEmpty(pk)){
            playpath += "&pk=" + pk;
        }

        return playpath;
    }

    protected String buildRtmpUrl(String url){
        return String.format("rtmp://%s/live", url);
    }

    protected abstract String normalizeUrl(String url) throws Exception;

    protected abstract String getHost();

    protected abstract String getTcomm();
}
