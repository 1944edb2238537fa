/*
 * Parses a signature header value into a nonce, timestamp and sign, and checks those fields. get
 * repairs the raw header text's encoding, URL-decodes it and reads it as JSON. verify then rejects
 * a missing object, empty fields, a nonce of the wrong length, or a timestamp the shared formatter
 * cannot parse. Each failure surfaces as a RuntimeException carrying a localized message.
 */
package com.drarenor.dap.middleware.commons.crypto.domain;

import com.drarenor.dap.middleware.commons.core.ResourceManager;
import com.drarenor.dap.middleware.commons.util.StrUtils;
import com.drarenor.dap.middleware.serializer.Constants;
import com.drarenor.dap.middleware.util.JsonUtils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.StringJoiner;

public class SignInfo {
    /**
     * The nonce length bounds are inclusive: 10 and 40 characters pass, while 9 or 41 fail.
     */
    private static final int NONCE_MIN_LENGTH = 10;
    private static final int NONCE_MAX_LENGTH = 40;

    private String nonce;
    private String timestamp;
    private String sign;

    public static SignInfo get(String signInfo) {
        return get(signInfo, SignInfo.class);
    }

    /**
     * The generic form lets callers read the same header text into any type with matching JSON
     * properties.
     */
    public static <T> T get(String signInfo, Class<T> clazz) {
        try {
            // Text whose bytes were read as ISO-8859-1 is reinterpreted as UTF-8, so multi-byte
            // characters in the header come back intact before URL decoding.
            String decode = new String(signInfo.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            decode = URLDecoder.decode(decode, StandardCharsets.UTF_8.name());
            return JsonUtils.jsonToObj(decode, clazz);
        } catch (Exception e) {
            throw new RuntimeException(ResourceManager.I18N.getMessage("dap.middleware.sign.header.arg.parsing.failed", signInfo));
        }
    }


    public static void verify(SignInfo signInfo){
        if(signInfo == null) {
            throw new RuntimeException(ResourceManager.I18N.getMessage("dap.middleware.sign.header.arg.empty"));
        }
        // The emptiness checks run first, so the length check below never calls length on null.
        if(StrUtils.isEmpty(signInfo.getNonce())){
            throw new RuntimeException(ResourceManager.I18N.getMessage("dap.middleware.sign.nonce.empty"));
        }
        if(StrUtils.isEmpty(signInfo.getTimestamp())){
            throw new RuntimeException(ResourceManager.I18N.getMessage("dap.middleware.sign.timestamp.empty"));
        }
        if(StrUtils.isEmpty(signInfo.getSign())){
            throw new RuntimeException(ResourceManager.I18N.getMessage("dap.middleware.sign.sign.empty"));
        }
        if(signInfo.getNonce().length() < NONCE_MIN_LENGTH || signInfo.getNonce().length() > NONCE_MAX_LENGTH){
            throw new RuntimeException(ResourceManager.I18N.getMessage("dap.middleware.sign.nonce.length.limit",signInfo.getNonce()));
        }
        try {
            // The parsed value is discarded; this call only confirms that the text matches the
            // formatter's pattern.
            LocalDateTime.parse(signInfo.getTimestamp(), Constants.PURE_DATETIME_FORMATTER);
        } catch (DateTimeParseException e){
            throw new RuntimeException(ResourceManager.I18N.getMessage("dap.middleware.sign.timestamp.format.failed",signInfo.getTimestamp()));
        }
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", SignInfo.class.getSimpleName() + "[", "]")
                .add("nonce='" + nonce + "'")
                .add("timestamp='" + timestamp + "'")
                .add("sign='" + sign + "'")
                .toString();
    }
}
