/*
 * Writes a LocalDateTime as "2024-01-02 03:04:05", dropping any fraction of a second.
 */
package com.drarenor.dap.middleware.serializer;

/**
 * LocalDateTime as DATETIME_FORMATTER text.
 */
public class LocalDateTimeSerializer extends com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer {

    public LocalDateTimeSerializer() {
        super(Constants.DATETIME_FORMATTER);
    }
}
