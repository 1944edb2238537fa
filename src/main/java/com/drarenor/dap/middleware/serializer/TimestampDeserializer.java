/*
 * Turns yyyy-MM-dd HH:mm:ss text into a java.sql.Timestamp by parsing it as a LocalDateTime and
 * converting in the JVM's default zone, so "2024-01-02 03:04:05" gives 03:04:05.0 local time.
 */
package com.drarenor.dap.middleware.serializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;

import java.io.IOException;
import java.sql.Timestamp;
import java.time.LocalDateTime;

/**
 * Timestamp from DATETIME_FORMATTER text.
 */
public class TimestampDeserializer extends StdScalarDeserializer<Timestamp> {

    public TimestampDeserializer() {
        super(Timestamp.class);
    }

    @Override
    public Timestamp deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // Text in another shape, such as with milliseconds, throws DateTimeParseException out of
        // this method.
        return Timestamp.valueOf(LocalDateTime.parse(p.getValueAsString(), Constants.DATETIME_FORMATTER));
    }
}
