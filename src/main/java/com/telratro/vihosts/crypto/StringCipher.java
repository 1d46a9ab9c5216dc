package com.telratro.vihosts.crypto;

import com.telratro.vihosts.parser.HexCodec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in ECB mode with the key's UTF-8 bytes. The cipher text is hex, and the plain text comes back
 * with the NUL bytes it was padded with.
 */
public class StringCipher {

    private final String key;

    public StringCipher(String key) {
        this.key = key;
    }

    public String decrypt(String hex) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(HexCodec.toBytes(hex)), "UTF-8");
    }
}
