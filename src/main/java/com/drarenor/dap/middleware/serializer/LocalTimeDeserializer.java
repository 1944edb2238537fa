/*
 * Reads 24-hour HH:mm:ss text, e.g. "15:04:05", into a LocalTime.
 */
package com.drarenor.dap.middleware.serializer;

/**
 * LocalTime from TIME_FORMATTER text.
 */
public class LocalTimeDeserializer extends com.fasterxml.jackson.datatype.jsr310.deser.LocalTimeDeserializer {

    public LocalTimeDeserializer() {
        super(Constants.TIME_FORMATTER);
    }
}
