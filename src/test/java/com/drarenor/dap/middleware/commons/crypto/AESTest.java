/*
 * Exercises each AES variant. It covers ECB with the key as text or bytes, hex output with keys
 * padded from any length, and CBC with a fixed or a given IV. It also covers CBC with a fresh IV
 * per call, key generation for every AES size, and failure on a wrong key.
 */
package com.drarenor.dap.middleware.commons.crypto;

import com.drarenor.dap.middleware.commons.crypto.constant.KeySizeEnum;
import com.drarenor.dap.middleware.exception.CommonException;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class AESTest {

    /**
     * Exactly 16 UTF-8 bytes, an AES-128 key length, so paddingKey returns it unchanged.
     */
    private static final String KEY = "0123456789abcdef";
    private static final String TEXT = "明文 plain text";

    @Test
    void ecbRoundTripsWithKeyAsTextOrBytes() {
        String secret = AES.encrypt(TEXT, KEY);
        assertEquals(TEXT, AES.decrypt(secret, KEY));
        assertEquals(TEXT, AES.decrypt(secret, KEY.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void hexTakesKeysOfAnyLength() {
        // A one-byte key, a 16-byte key and one longer than 16 bytes all round-trip, so the hex
        // methods fit any key to AES before use.
        for (String key : new String[]{"k", KEY, "a key that is longer than sixteen bytes"}) {
            assertEquals(TEXT, AES.decryptHex(AES.encryptHex(TEXT, key), key));
        }
        assertArrayEquals(KEY.getBytes(StandardCharsets.UTF_8), AES.paddingKey(KEY));
        assertEquals(16, AES.paddingKey("short").length);
        assertThrows(CommonException.class, () -> AES.paddingKey(null));
    }

    @Test
    void cbcWithFixedOrGivenIv() {
        String fixed = AES.encryptCBC(TEXT, "any key");
        // Without an IV argument the output is the same on every call, so the IV is fixed; the
        // 7-byte key shows CBC pads keys too.
        assertEquals(fixed, AES.encryptCBC(TEXT, "any key"));
        assertEquals(TEXT, AES.decryptCBC(fixed, "any key"));

        byte[] iv = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);
        String given = AES.encryptCBC(TEXT, "any key", iv);
        // A different IV gives different ciphertext for the same text and key, and decryption
        // needs that IV again.
        assertNotEquals(fixed, given);
        assertEquals(TEXT, AES.decryptCBC(given, "any key", iv));
    }

    @Test
    void ivCbcGivesNewCiphertextEachTime() {
        String first = AES.encryptIvCBC(TEXT, "any key");
        String second = AES.encryptIvCBC(TEXT, "any key");
        // Two calls differ while both decrypt with only the key, so decryptIvCBC must recover the
        // IV from the ciphertext itself.
        assertNotEquals(first, second);
        assertEquals(TEXT, AES.decryptIvCBC(first, "any key"));
        assertEquals(TEXT, AES.decryptIvCBC(second, "any key"));
    }

    @Test
    void generatesKeyOfEachAesSize() {
        for (KeySizeEnum size : KeySizeEnum.values()) {
            if (size.name().startsWith("AES")) {
                // Key length in bytes is the size in bits over 8, e.g. a 256-bit size gives 32
                // bytes.
                assertEquals(size.getValue() / 8, AES.generateKey(size.getValue()).length);
            }
        }
    }

    @Test
    void wrongKeyFailsToDecrypt() {
        String secret = AES.encryptCBC(TEXT, KEY);
        // A wrong key surfaces as CommonException carrying exactly this message, not as the
        // cipher's own exception.
        CommonException e = assertThrows(CommonException.class, () -> AES.decryptCBC(secret, "another key"));
        assertEquals("AES解密异常", e.getMessage());
    }
}
