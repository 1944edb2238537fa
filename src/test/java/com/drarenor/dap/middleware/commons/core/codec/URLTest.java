/*
 * Checks that URL.encode escapes spaces, ampersands and non-ASCII characters, and that decode
 * restores the exact text.
 */
package com.drarenor.dap.middleware.commons.core.codec;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class URLTest {

    @Test
    void encodeThenDecodeGivesTheTextBack() {
        String text = "a b&c=中文";
        String encoded = URL.encode(text);
        assertFalse(encoded.contains(" ") || encoded.contains("&") || encoded.contains("中"));
        assertEquals(text, URL.decode(encoded));
    }
}
