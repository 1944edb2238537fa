/*
 * Cipher transformation strings in the algorithm/mode/padding form used by the standard Java
 * cipher API; getValue returns the chosen string.
 */
package com.drarenor.dap.middleware.commons.crypto.constant;

public enum TransformationEnum {

    AES_ECB_PKCS5PADDING("AES/ECB/PKCS5Padding"),
    AES_CBC_PKCS5PADDING("AES/CBC/PKCS5Padding"),
    RSA_ECB_OAEP("RSA/ECB/OAEPWithSHA-256AndMGF1Padding"),
    RSA_ECB_PKCS1PADDING("RSA/ECB/PKCS1Padding")
    ;

    private final String value;

    TransformationEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
