/*
 * Reads yyyy-MM-dd HH:mm:ss text, e.g. "2024-01-02 03:04:05", into a LocalDateTime.
 */
package com.drarenor.dap.middleware.serializer;

/**
 * LocalDateTime from DATETIME_FORMATTER text.
 */
public class LocalDateTimeDeserializer extends com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer {

    public LocalDateTimeDeserializer() {
        super(Constants.DATETIME_FORMATTER);
    }
}
