package com.drarenor.dap.middleware.serializer;

import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

public final class SerializerUtil {

    private SerializerUtil() {
    }

    /**
     * Writes Long and long as JSON strings, so that JavaScript readers keep every digit of a
     * SnowFlake id.
     */
    public static void addSerializer(SimpleModule module) {
        module.addSerializer(Long.class, ToStringSerializer.instance);
        // Long.TYPE covers primitive long fields, which the Long.class entry does not match.
        module.addSerializer(Long.TYPE, ToStringSerializer.instance);
    }
}
