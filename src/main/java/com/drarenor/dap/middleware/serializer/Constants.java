/*
 * Holds shared formatters for the date, time and date-time text the serializers read and write;
 * DateTimeFormatter is immutable, so static sharing across threads is fine.
 */
package com.drarenor.dap.middleware.serializer;

import java.time.format.DateTimeFormatter;

/**
 * Date and time formats shared by the serializers and the request signing.
 */
public final class Constants {

    public static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm:ss");
    public static final DateTimeFormatter DATETIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Digits only: 2024-01-02 03:04:05 becomes 20240102030405, the form of the signing header's
     * timestamp.
     */
    public static final DateTimeFormatter PURE_DATETIME_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private Constants() {
    }
}
