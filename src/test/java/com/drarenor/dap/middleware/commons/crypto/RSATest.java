package com.drarenor.dap.middleware.commons.crypto;

import com.drarenor.dap.middleware.commons.core.codec.Base64;
import com.drarenor.dap.middleware.commons.crypto.constant.KeySizeEnum;
import com.drarenor.dap.middleware.exception.CommonException;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RSATest {

    private static final KeyPair PAIR = RSA.generateKeyPair(KeySizeEnum.RSA_1024.getValue());
    private static final String PUBLIC = Base64.encode(PAIR.getPublic().getEncoded());
    private static final String PRIVATE = Base64.encode(PAIR.getPrivate().getEncoded());
    private static final String TEXT = "明文 plain text";

    @Test
    void pkcs1RoundTrip() {
        assertEquals(TEXT, RSA.decrypt(RSA.encrypt(TEXT, PUBLIC), PRIVATE));
    }

    @Test
    void oaepRoundTripAndWrongKey() {
        byte[] data = TEXT.getBytes(StandardCharsets.UTF_8);
        byte[] secret = RSA.encryptOAEP(data, PUBLIC);
        assertArrayEquals(data, RSA.decryptOAEP(secret, PRIVATE));

        KeyPair other = RSA.generateKeyPair(KeySizeEnum.RSA_1024.getValue());
        String otherPrivate = Base64.encode(other.getPrivate().getEncoded());
        assertThrows(CommonException.class, () -> RSA.decryptOAEP(secret, otherPrivate));
    }
}
