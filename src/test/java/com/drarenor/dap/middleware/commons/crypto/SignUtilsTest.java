/*
 * Pins request signing. The raw signature is unpadded URL-safe Base64 of HMAC-SHA256 over the
 * UTF-8 data. The header form adds a nonce and timestamp that verify checks against, and a changed
 * body text fails. sortParam builds the sorted key=value string from JSON, maps or objects.
 */
package com.drarenor.dap.middleware.commons.crypto;

import com.drarenor.dap.middleware.serializer.Constants;
import org.junit.jupiter.api.Test;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SignUtilsTest {

    private static final String KEY = "secret";

    @Test
    void signsDataWithUrlSafeHmacSha256() throws Exception {
        // The expected value is computed with the JDK directly, so the test fixes the algorithm
        // and encoding independently of SignUtils.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] digest = mac.doFinal("a=1&b=2".getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.getUrlEncoder().withoutPadding().encodeToString(digest), SignUtils.sign(KEY, "a=1&b=2"));
    }

    @Test
    void verifiesWhatSignMadeUntilAHeaderValueChanges() {
        Map<String, String> header = new HashMap<>();
        Map<String, String> query = map("user", "张三", "page", "1");
        String sign = SignUtils.sign(header, KEY, query);

        assertEquals(sign, header.get("sign"));
        // sign fills the header with a 16-character nonce and a yyyyMMddHHmmss timestamp; parse
        // throws if the timestamp has another shape.
        assertEquals(16, header.get("nonce").length());
        LocalDateTime.parse(header.get("timestamp"), Constants.PURE_DATETIME_FORMATTER);

        // Each verify call gets its own copy, so the original header stays as sign left it.
        assertTrue(SignUtils.verify(new HashMap<>(header), KEY, query));
        Map<String, String> changed = new HashMap<>(header);
        changed.put("nonce", "0000000000000000");
        // Changing only the nonce breaks verification, so the nonce is part of what is signed.
        assertFalse(SignUtils.verify(changed, KEY, query));
    }

    @Test
    void verifiesBodyText() {
        Map<String, String> header = new HashMap<>();
        Map<String, String> query = map("page", "1");
        Map<String, String> body = map("id", "7");
        SignUtils.sign(header, KEY, query, body);

        // The body map {id=7} is verified as the text id=7, the shape sortParam gives, and id=8
        // fails.
        assertTrue(SignUtils.verify(new HashMap<>(header), KEY, query, "id=7"));
        assertFalse(SignUtils.verify(new HashMap<>(header), KEY, query, "id=8"));
    }

    @Test
    void sortParamJoinsSortedNonNullPairs() {
        // JSON text, a map and a plain object all give keys in sorted order with null values left
        // out, and the Long 1 prints as 1.
        assertEquals("a=1&b=2", SignUtils.sortParam("{\"b\":\"2\",\"c\":null,\"a\":1}"));
        assertEquals("a=1&b=2", SignUtils.sortParam(map("b", "2", "a", "1", "c", null)));
        assertEquals("a=1&b=2", SignUtils.sortParam((Object) new Pair()));
    }

    static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        // Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * Public fields out of order with c null, so sortParam must sort and skip nulls on an object's
     * properties just as on a map.
     */
    public static class Pair {
        public String b = "2";
        public String c;
        public Long a = 1L;
    }
}
