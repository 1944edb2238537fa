/*
 * Jackson LocalDate deserializer fixed to parse text such as "2024-01-02".
 */
package com.drarenor.dap.middleware.serializer;

/**
 * LocalDate from DATE_FORMATTER text.
 */
public class LocalDateDeserializer extends com.fasterxml.jackson.datatype.jsr310.deser.LocalDateDeserializer {

    public LocalDateDeserializer() {
        super(Constants.DATE_FORMATTER);
    }
}
