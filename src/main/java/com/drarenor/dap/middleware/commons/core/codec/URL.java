/*
 * Wraps the JDK form-URL encoder and decoder with a fixed UTF-8 charset and rethrows the checked
 * UnsupportedEncodingException as CommonException; decode first re-reads its input as UTF-8 before
 * percent-decoding it.
 */
package com.drarenor.dap.middleware.commons.core.codec;

import com.drarenor.dap.middleware.exception.CommonException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class URL {

    private URL() {}

    public static String encode(String data) {
        try {
            return URLEncoder.encode(data, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new CommonException(e);
        }
    }

    public static String decode(String data) {
        // Each char up to U+00FF becomes one byte, so UTF-8 bytes that were read as Latin-1 text
        // are rebuilt into the real characters before decoding.
        String parsed = new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        try {
            return URLDecoder.decode(parsed, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new CommonException(e);
        }
    }
}
