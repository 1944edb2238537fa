/*
 * Writes a LocalDate as yyyy-MM-dd, so 2 January 2024 becomes "2024-01-02".
 */
package com.drarenor.dap.middleware.serializer;

/**
 * LocalDate as DATE_FORMATTER text.
 */
public class LocalDateSerializer extends com.fasterxml.jackson.datatype.jsr310.ser.LocalDateSerializer {

    public LocalDateSerializer() {
        super(Constants.DATE_FORMATTER);
    }
}
