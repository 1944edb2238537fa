/*
 * Writes a java.sql.Timestamp as yyyy-MM-dd HH:mm:ss text in the JVM's default zone, the mirror of
 * TimestampDeserializer.
 */
package com.drarenor.dap.middleware.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;

import java.io.IOException;
import java.sql.Timestamp;

/**
 * Timestamp as DATETIME_FORMATTER text.
 */
public class TimestampSerializer extends StdScalarSerializer<Timestamp> {

    public TimestampSerializer() {
        super(Timestamp.class);
    }

    @Override
    public void serialize(Timestamp value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // Nanoseconds are dropped, so 03:04:05.123 is written as 03:04:05 and reads back without
        // its milliseconds.
        gen.writeString(value.toLocalDateTime().format(Constants.DATETIME_FORMATTER));
    }
}
