/*
 * Packs a generated script with Packer and checks that PackerDecoder and PackerWordDecoder, each
 * given the packed text inside script tags, return text containing the original script.
 */
package com.telratro.vihosts.parser;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Packer;

@RunWith(RobolectricTestRunner.class)
public class PackerDecoderTest {

    @Test
    public void unpacksAScriptPackedInBase62WithWordsLeftAsWritten() {
        StringBuilder script = new StringBuilder("var a=player.setup({file:\"http://host.test/v.mp4\",b:1});");
        for (int i = 0; i < 50; i++) {
            script.append("var word").append(i).append("=").append(i % 7).append(";");
        }
        String packed = Packer.pack(script.toString());
        // The ',62,' argument shows the packer chose radix 62, so both decoders must read base-62
        // word indices.
        assertTrue(packed.contains("',62,"));

        String unpacked = PackerDecoder.unpack("<script>" + packed + "</script>");

        assertTrue(unpacked, unpacked.contains(script));
        String unpackedByWord = PackerWordDecoder.unpack("<script>" + packed + "</script>");
        assertTrue(unpackedByWord, unpackedByWord.contains(script));
    }
}
