/*
 * Key lengths in bits, three for AES and five for RSA by constant name, each read through
 * getValue.
 */
package com.drarenor.dap.middleware.commons.crypto.constant;

public enum KeySizeEnum {
    AES_128(128),
    AES_192(192),
    AES_256(256),
    RSA_512(512),
    RSA_1024(1024),
    RSA_2048(2048),
    RSA_3072(3072),
    RSA_4096(4096),
    ;

    private final Integer value;

    KeySizeEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
