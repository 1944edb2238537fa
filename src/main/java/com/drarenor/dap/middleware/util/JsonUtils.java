/*
 * Central Jackson setup plus static helpers that convert between objects, JSON text, streams and
 * maps. Three lazily built mappers share one base configuration from getObjectMapper. The static
 * block builds the general mapper when the class loads, so every helper here uses objectMapper
 * directly, while the other two mappers exist only through their create methods. Helper pairs
 * differ only in failure handling: the objToX, jsonToObj and convertObj forms wrap errors in
 * CommonException, while the writeX, readValue and convertValue forms return null or an empty map.
 */
package com.drarenor.dap.middleware.util;

import com.drarenor.dap.middleware.exception.CommonException;
import com.drarenor.dap.middleware.serializer.LocalDateDeserializer;
import com.drarenor.dap.middleware.serializer.LocalDateSerializer;
import com.drarenor.dap.middleware.serializer.LocalDateTimeDeserializer;
import com.drarenor.dap.middleware.serializer.LocalDateTimeSerializer;
import com.drarenor.dap.middleware.serializer.LocalTimeDeserializer;
import com.drarenor.dap.middleware.serializer.LocalTimeSerializer;
import com.drarenor.dap.middleware.serializer.SerializerUtil;
import com.drarenor.dap.middleware.serializer.TimestampDeserializer;
import com.drarenor.dap.middleware.serializer.TimestampSerializer;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Collections;
import java.util.Map;

public final class JsonUtils {

    /**
     * Shared by all helper methods; it is volatile so the double-checked locking in the create
     * methods publishes a fully configured mapper.
     */
    private static volatile ObjectMapper objectMapper = null;
    /**
     * Built on the first createDmcObjectMapper call with only the base settings and no date
     * format.
     */
    private static volatile ObjectMapper dmcObjectMapper = null;
    /**
     * Built on the first createRedisObjectMapper call; it adds field visibility and embedded type
     * names.
     */
    private static volatile ObjectMapper redisObjectMapper = null;

    static {
        // Built eagerly so objectMapper is non-null before any helper runs, because the helpers
        // read the field without calling createObjectMapper.
        createObjectMapper();
    }

    private JsonUtils() {
    }

    /**
     * Round-trips through a JSON string, so NON_NULL drops null fields and scalar values come back
     * as text: an object with a=1 and b=null gives the map a="1". Any failure is rethrown as
     * CommonException carrying the cause.
     */
    public static <T> Map<String, String> objToMap(T obj) {
        try {
            String json = objectMapper.writeValueAsString(obj);
            return objectMapper.readValue(json, new TypeReference<Map<String, String>>() {
            });
        } catch (Exception e) {
            throw new CommonException(e.getMessage(), e);
        }
    }

    /**
     * Same round trip, but values keep their JSON types, so nested objects become maps and arrays
     * become lists.
     */
    public static <T> Map<String, Object> objToMapObject(T obj) {
        try {
            String json = objectMapper.writeValueAsString(obj);
            return objectMapper.readValue(json, new TypeReference<Map<String, Object>>() {
            });
        } catch (Exception e) {
            throw new CommonException(e.getMessage(), e);
        }
    }

    /**
     * Same result as objToMap, but any failure yields an immutable empty map, so callers cannot
     * tell an error from an object with no non-null fields.
     */
    public static <T> Map<String, String> writeToMap(T obj) {
        try {
            String json = objectMapper.writeValueAsString(obj);
            return objectMapper.readValue(json, new TypeReference<Map<String, String>>() {
            });
        } catch (Exception e) {
            return Collections.emptyMap();
        }
    }

    public static <T> Map<String, Object> writeToMapObject(T obj) {
        try {
            String json = objectMapper.writeValueAsString(obj);
            return objectMapper.readValue(json, new TypeReference<Map<String, Object>>() {
            });
        } catch (Exception e) {
            return Collections.emptyMap();
        }
    }

    public static <T> String objToJson(T obj) {
        try {
            return objectMapper.writeValueAsString(obj);
        } catch (Exception e) {
            throw new CommonException(e.getMessage(), e);
        }
    }

    /**
     * Returns null on any error; a null argument still serializes, to the text null.
     */
    public static <T> String writeValue(T obj) {
        try {
            return objectMapper.writeValueAsString(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Throwing form; because the mapper ignores unknown properties and accepts single quotes,
     * those cases do not reach CommonException.
     */
    public static <T> T jsonToObj(String json, Class<T> classType) {
        try {
            return objectMapper.readValue(json, classType);
        } catch (Exception e) {
            throw new CommonException(e.getMessage(), e);
        }
    }

    public static <T> T jsonToObj(String json, TypeReference<T> valueTypeRef) {
        try {
            return objectMapper.readValue(json, valueTypeRef);
        } catch (Exception e) {
            throw new CommonException(e.getMessage(), e);
        }
    }

    public static <T> T jsonToObj(InputStream json, Class<T> classType) {
        try {
            return objectMapper.readValue(json, classType);
        } catch (Exception e) {
            throw new CommonException(e.getMessage(), e);
        }
    }

    public static <T> T jsonToObj(InputStream json, TypeReference<T> valueTypeRef) {
        try {
            return objectMapper.readValue(json, valueTypeRef);
        } catch (Exception e) {
            throw new CommonException(e.getMessage(), e);
        }
    }

    /**
     * Catches only IOException, which covers Jackson parse and mapping errors, and returns null
     * for them; other runtime exceptions still propagate.
     */
    public static <T> T readValue(String json, Class<T> classType) {
        try {
            return objectMapper.readValue(json, classType);
        } catch (IOException e) {
            return null;
        }
    }

    public static <T> T readValue(String json, TypeReference<T> valueTypeRef) {
        try {
            return objectMapper.readValue(json, valueTypeRef);
        } catch (IOException e) {
            return null;
        }
    }

    public static <T> T readValue(InputStream json, Class<T> valueType) {
        try {
            return objectMapper.readValue(json, valueType);
        } catch (IOException e) {
            return null;
        }
    }

    public static <T> T readValue(InputStream json, TypeReference<T> valueTypeRef) {
        try {
            return objectMapper.readValue(json, valueTypeRef);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Converts one object shape into another under the same mapper rules, for example a Map into a
     * bean, without the caller handling JSON text; errors become CommonException.
     */
    public static <T> T convertObj(Object fromObj, Class<T> toObjType) {
        try {
            return objectMapper.convertValue(fromObj, toObjType);
        } catch (Exception e) {
            throw new CommonException(e.getMessage(), e);
        }
    }

    /**
     * Any exception, including the IllegalArgumentException Jackson raises for a failed
     * conversion, gives null.
     */
    public static <T> T convertValue(Object fromObj, Class<T> toObjType) {
        try {
            return objectMapper.convertValue(fromObj, toObjType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The unlocked check skips the lock once the mapper is built, and the second check under the
     * class lock stops two threads from both building one. Returns the same instance the helpers
     * use, so configuration changes made on it affect them too.
     */
    public static ObjectMapper createObjectMapper() {
        if (objectMapper == null) {
            synchronized (JsonUtils.class) {
                if (objectMapper == null) {
                    objectMapper = getObjectMapper(1);
                }
            }
        }
        return objectMapper;
    }

    public static ObjectMapper createDmcObjectMapper() {
        if (dmcObjectMapper == null) {
            synchronized (JsonUtils.class) {
                if (dmcObjectMapper == null) {
                    dmcObjectMapper = getObjectMapper(2);
                }
            }
        }
        return dmcObjectMapper;
    }

    public static ObjectMapper createRedisObjectMapper() {
        if (redisObjectMapper == null) {
            synchronized (JsonUtils.class) {
                if (redisObjectMapper == null) {
                    redisObjectMapper = getObjectMapper(3);
                }
            }
        }
        return redisObjectMapper;
    }

    /**
     * Builds a new mapper each call. Types 1 and 3 add a date format for java.util.Date values,
     * type 3 also adds field visibility and default typing, and any other value such as 2 keeps
     * only the shared settings.
     */
    private static ObjectMapper getObjectMapper(int type) {
        ObjectMapper objectMapper = new ObjectMapper();
        // 注册新的模块
        objectMapper.registerModule(getJavaTimeModule());
        // disable=>允许 enable=>不允许
        objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        // Extra JSON properties are ignored instead of failing the read.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false);
        // 设置null值不参与序列化(字段不被显示)
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Lets string values contain raw control characters such as tabs or newlines.
        objectMapper.enable(JsonReadFeature.ALLOW_UNESCAPED_CONTROL_CHARS.mappedFeature());
        // 允许使用单引号
        objectMapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
        if (type == 1) {
            objectMapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        } else if (type == 3) {
            objectMapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            //设置序列化时包含类的类名
            objectMapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.ANY);
            // Writes the class name as a property on every non-final value and reads it back to
            // choose the type; ANY visibility means private fields are serialized even without
            // getters.
            objectMapper.activateDefaultTyping(objectMapper.getPolymorphicTypeValidator(), ObjectMapper.DefaultTyping.NON_FINAL, JsonTypeInfo.As.PROPERTY);
        }

        return objectMapper;
    }

    public static JavaTimeModule getJavaTimeModule() {
        JavaTimeModule javaTimeModule = new JavaTimeModule();

        javaTimeModule.addSerializer(LocalDate.class, new LocalDateSerializer());
        javaTimeModule.addDeserializer(LocalDate.class, new LocalDateDeserializer());

        javaTimeModule.addSerializer(LocalTime.class, new LocalTimeSerializer());
        javaTimeModule.addDeserializer(LocalTime.class, new LocalTimeDeserializer());

        javaTimeModule.addSerializer(LocalDateTime.class, new LocalDateTimeSerializer());
        javaTimeModule.addDeserializer(LocalDateTime.class, new LocalDateTimeDeserializer());

        // Timestamp is not a java.time type, but it is registered on the same module so it gets
        // its own serializer pair.
        javaTimeModule.addSerializer(Timestamp.class, new TimestampSerializer());
        javaTimeModule.addDeserializer(Timestamp.class, new TimestampDeserializer());


        //添加更多 SerializerModifier 到 SerializationModifiers
        SerializerUtil.addSerializer(javaTimeModule);
        return javaTimeModule;
    }
}
