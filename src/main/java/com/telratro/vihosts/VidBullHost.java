/*
 * Turns a video or embed URL into a direct stream URL. A non-embed URL is rewritten to a 640x318
 * embed page built from its id. The page is unpacked with PackerDecoder. Its file parameter is
 * hex-decoded and decrypted with AES in ECB mode without padding, and the decrypted bytes become
 * the URL.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;
import com.telratro.vihosts.parser.HexCodec;
import com.telratro.vihosts.parser.LooseJson;
import com.telratro.vihosts.parser.PackerDecoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class VidBullHost extends HttpResolver {

    public static String getName() {
        return "VidBull";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(VidBullPatterns.vidbullUrlPattern, url) || RegexUtils.matches(VidBullPatterns.vidbullEmbedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        Video video = new Video();

        if (!RegexUtils.matches(VidBullPatterns.vidbullEmbedPattern, url)) {
            String videoId = extractVideoId(url);

            url = String.format("http://vidbull.com/embed-%s-640x318.html", videoId);
        }

        String html = client.getText(url);
        html = PackerDecoder.unpack(html);

        String encrypted = LooseJson.extractParam("file", html);
        String finalUrl = decryptAes(encrypted);

        video.referer = url;
        video.url = finalUrl;

        return VideoResult.fromVideo(video);
    }

    private String decryptAes(String encrypted) throws Exception {
        // With NoPadding, the hex input must decode to a multiple of 16 bytes, or doFinal throws.
        // Trailing filler bytes in the plaintext stay in the returned string.
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        byte[] encryptedBytes = HexCodec.toBytes(encrypted);
        byte[] keyBytes = HexCodec.toBytes("AES_KEY_HEX_PLACEHOLDER");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        byte[] streamBytes = cipher.doFinal(encryptedBytes);

        // new String decodes the bytes with the platform default charset.
        return new String(streamBytes);
    }

    /**
     * The plain pattern is tried first and also matches embed URLs. For those it captures "embed"
     * as the id, because '-' is outside its class. resolve calls this only for non-embed URLs.
     */
    private String extractVideoId(String url) throws Exception {
        Matcher matcher = VidBullPatterns.vidbullUrlPattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(3);
        }

        Matcher embedMatcher = VidBullPatterns.vidbullEmbedPattern.matcher(url);
        if (embedMatcher.find()) {
            return embedMatcher.group(3);
        }

        throw new Exception();
    }

    static class VidBullPatterns {
        public static final Pattern vidbullUrlPattern = Pattern.compile("http://((www\\.)*)vidbull\\.com/([0-9a-zA-Z]+).*");
        public static final Pattern vidbullEmbedPattern = Pattern.compile("http://((www\\.)*)vidbull\\.com/embed-([0-9a-zA-Z]+).*\\.html");
    }
}
