/*
 * Writes a LocalTime as 24-hour HH:mm:ss, e.g. "15:04:05"; fractions are dropped.
 */
package com.drarenor.dap.middleware.serializer;

/**
 * LocalTime as TIME_FORMATTER text.
 */
public class LocalTimeSerializer extends com.fasterxml.jackson.datatype.jsr310.ser.LocalTimeSerializer {

    public LocalTimeSerializer() {
        super(Constants.TIME_FORMATTER);
    }
}
