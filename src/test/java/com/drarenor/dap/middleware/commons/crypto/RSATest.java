/*
 * Checks RSA encryption with 1024-bit key pairs passed around as Base64 text. It covers PKCS#1
 * round trips, and concurrent calls with two key pairs that must each keep their own key. It also
 * covers OAEP round trips and failure with a foreign private key.
 */
package com.drarenor.dap.middleware.commons.crypto;

import com.drarenor.dap.middleware.commons.core.codec.Base64;
import com.drarenor.dap.middleware.commons.crypto.constant.KeySizeEnum;
import com.drarenor.dap.middleware.exception.CommonException;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RSATest {

    /**
     * Generated once for the class; getEncoded gives the X.509 public and PKCS#8 private
     * encodings, which the RSA methods read back from Base64.
     */
    private static final KeyPair PAIR = RSA.generateKeyPair(KeySizeEnum.RSA_1024.getValue());
    private static final String PUBLIC = Base64.encode(PAIR.getPublic().getEncoded());
    private static final String PRIVATE = Base64.encode(PAIR.getPrivate().getEncoded());
    private static final String TEXT = "明文 plain text";

    @Test
    void pkcs1RoundTrip() {
        assertEquals(TEXT, RSA.decrypt(RSA.encrypt(TEXT, PUBLIC), PRIVATE));
    }

    @Test
    void pkcs1KeepsEachCallersKeyAcrossThreads() throws Exception {
        KeyPair other = RSA.generateKeyPair(KeySizeEnum.RSA_1024.getValue());
        String otherPublic = Base64.encode(other.getPublic().getEncoded());
        String otherPrivate = Base64.encode(other.getPrivate().getEncoded());
        // Two threads run at once with different pairs; if a call picked up the other thread's
        // key, decryption would fail or give wrong text.
        ExecutorService pool = Executors.newFixedThreadPool(2);
        try {
            Future<?> first = pool.submit(() -> roundTrips(PUBLIC, PRIVATE));
            Future<?> second = pool.submit(() -> roundTrips(otherPublic, otherPrivate));
            // get rethrows any assertion error from a task wrapped in ExecutionException, which
            // fails the test.
            first.get();
            second.get();
        } finally {
            pool.shutdown();
        }
    }

    private static void roundTrips(String publicKey, String privateKey) {
        // Each thread runs 300 round trips, which makes interleaving of the two threads likely.
        for (int i = 0; i < 300; i++) {
            assertEquals(TEXT, RSA.decrypt(RSA.encrypt(TEXT, publicKey), privateKey));
        }
    }

    @Test
    void oaepRoundTripAndWrongKey() {
        byte[] data = TEXT.getBytes(StandardCharsets.UTF_8);
        byte[] secret = RSA.encryptOAEP(data, PUBLIC);
        assertArrayEquals(data, RSA.decryptOAEP(secret, PRIVATE));

        KeyPair other = RSA.generateKeyPair(KeySizeEnum.RSA_1024.getValue());
        String otherPrivate = Base64.encode(other.getPrivate().getEncoded());
        // Decrypting with a private key from another pair is reported as CommonException.
        assertThrows(CommonException.class, () -> RSA.decryptOAEP(secret, otherPrivate));
    }
}
