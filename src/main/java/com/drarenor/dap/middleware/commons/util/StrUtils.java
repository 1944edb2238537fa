/*
 * Converts between strings and UTF-8 bytes, fixing the charset so results do not depend on the
 * platform default; isEmpty treats null and the empty string alike.
 */
package com.drarenor.dap.middleware.commons.util;

import java.nio.charset.StandardCharsets;

public class StrUtils {

    private StrUtils() {}

    public static byte[] bytes(String str) {
        return str.getBytes(StandardCharsets.UTF_8);
    }

    public static String str(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
