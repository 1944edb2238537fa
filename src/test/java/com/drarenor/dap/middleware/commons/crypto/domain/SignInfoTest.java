/*
 * Follows the signing header through SignInfo. A caller signs and sends URL-encoded JSON,
 * SignInfo.get parses it back, and verify checks its fields. The signature only holds for the same
 * key and query. The test also covers header text that is UTF-8 bytes decoded as Latin-1, parsing
 * into another class, and the message on unparsable text. Each field rule verify enforces is
 * compared against the I18N bundle text.
 */
package com.drarenor.dap.middleware.commons.crypto.domain;

import com.drarenor.dap.middleware.commons.core.ResourceManager;
import com.drarenor.dap.middleware.commons.core.codec.URL;
import com.drarenor.dap.middleware.commons.crypto.SignUtils;
import com.drarenor.dap.middleware.util.JsonUtils;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SignInfoTest {

    private static final String KEY = "secret";

    @Test
    void callerSignsSendsReadsAndVerifies() {
        Map<String, String> header = new HashMap<>();
        Map<String, String> query = new HashMap<>();
        query.put("user", "张三");
        SignUtils.sign(header, KEY, query);

        SignInfo info = SignInfo.get(URL.encode(JsonUtils.objToJson(header)));
        SignInfo.verify(info);
        // The parsed header keeps the signature exactly as sign produced it.
        assertEquals(header.get("sign"), info.getSign());
        assertTrue(SignUtils.verify(JsonUtils.objToMap(info), KEY, query));
        assertFalse(SignUtils.verify(JsonUtils.objToMap(info), "other", query));
        query.put("user", "李四");
        // Changing one query value after signing makes the same header fail.
        assertFalse(SignUtils.verify(JsonUtils.objToMap(info), KEY, query));
    }

    @Test
    void readsHeaderAsLatin1OrIntoOtherClass() {
        String json = "{\"nonce\":\"随机数0123456789\",\"timestamp\":\"20240102030405\",\"sign\":\"s\"}";
        // UTF-8 bytes decoded as ISO-8859-1; get still returns the original non-ASCII nonce from
        // this text.
        String latin1 = new String(json.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        assertEquals("随机数0123456789", SignInfo.get(latin1).getNonce());
        assertEquals("20240102030405", SignInfo.get(URL.encode(json), Map.class).get("timestamp"));

        RuntimeException e = assertThrows(RuntimeException.class, () -> SignInfo.get("not-json"));
        // The failure message is the bundle text with the rejected input filled into its
        // placeholder.
        assertEquals(message("dap.middleware.sign.header.arg.parsing.failed", "not-json"), e.getMessage());
        assertTrue(e.getMessage().contains("not-json"));
    }

    @Test
    void refusesIncompleteOrMalformedHeaders() {
        assertRefused(null, "dap.middleware.sign.header.arg.empty");
        assertRefused(info(null, "20240102030405", "s"), "dap.middleware.sign.nonce.empty");
        // An empty string counts as a missing timestamp.
        assertRefused(info("0123456789", "", "s"), "dap.middleware.sign.timestamp.empty");
        assertRefused(info("0123456789", "20240102030405", null), "dap.middleware.sign.sign.empty");
        // Nonces of 9 and 41 characters are refused while 10 and 40 pass below, so the allowed
        // length is 10 to 40 inclusive; the message carries the nonce.
        assertRefused(info(repeat(9), "20240102030405", "s"), "dap.middleware.sign.nonce.length.limit", repeat(9));
        assertRefused(info(repeat(41), "20240102030405", "s"), "dap.middleware.sign.nonce.length.limit", repeat(41));
        // A dashed timestamp is refused, while the digits-only 20240102030405 passes below.
        assertRefused(info(repeat(10), "2024-01-02 03:04:05", "s"), "dap.middleware.sign.timestamp.format.failed",
                "2024-01-02 03:04:05");
        SignInfo.verify(info(repeat(10), "20240102030405", "s"));
        SignInfo.verify(info(repeat(40), "20240102030405", "s"));
    }

    private static void assertRefused(SignInfo info, String key, Object... args) {
        // Compares the full message, so both the key's text and the filled arguments must match.
        RuntimeException e = assertThrows(RuntimeException.class, () -> SignInfo.verify(info));
        assertEquals(message(key, args), e.getMessage());
    }

    private static String message(String key, Object... args) {
        return ResourceManager.I18N.getMessage(key, args);
    }

    private static SignInfo info(String nonce, String timestamp, String sign) {
        SignInfo info = new SignInfo();
        info.setNonce(nonce);
        info.setTimestamp(timestamp);
        info.setSign(sign);
        return info;
    }

    private static String repeat(int length) {
        // Builds length NUL characters and replaces each with 'n', e.g. repeat(3) is "nnn".
        return new String(new char[length]).replace('\0', 'n');
    }
}
