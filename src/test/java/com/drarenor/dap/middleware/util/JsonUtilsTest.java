/*
 * Pins the JSON rules. The default mapper writes dates and times in the library formats and longs
 * as strings, then reads them back, and it accepts lenient input. Failing calls either throw
 * CommonException or give null or an empty map. The default, DMC and Redis mappers are each
 * cached, and the DMC and Redis ones have their own formats.
 */
package com.drarenor.dap.middleware.util;

import com.drarenor.dap.middleware.exception.CommonException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JsonUtilsTest {

    private static final LocalDateTime TIME = LocalDateTime.of(2024, 1, 2, 3, 4, 5);

    @Test
    void beanRoundTripsInTheLibraryFormats() {
        Bean bean = new Bean();
        bean.localDate = TIME.toLocalDate();
        bean.localTime = TIME.toLocalTime();
        bean.localDateTime = TIME;
        bean.timestamp = Timestamp.valueOf(TIME);
        bean.date = Date.from(TIME.atZone(ZoneId.systemDefault()).toInstant());
        bean.id = 1234567890123456789L;

        String json = JsonUtils.objToJson(bean);
        // The id 1234567890123456789 is above 2^53, so it is written as a string. The null name is
        // left out, and the Date is formatted in the JVM zone like the other date-times.
        assertEquals("{\"localDate\":\"2024-01-02\",\"localTime\":\"03:04:05\",\"localDateTime\":\"2024-01-02 03:04:05\","
                + "\"timestamp\":\"2024-01-02 03:04:05\",\"date\":\"2024-01-02 03:04:05\",\"id\":\"1234567890123456789\"}", json);
        Bean back = JsonUtils.jsonToObj(json, Bean.class);
        assertEquals(bean.localDate, back.localDate);
        assertEquals(bean.localTime, back.localTime);
        assertEquals(bean.localDateTime, back.localDateTime);
        assertEquals(bean.timestamp, back.timestamp);
        assertEquals(bean.date, back.date);
        assertEquals(bean.id, back.id);

        // Single quotes, a quoted number for a Long and an unknown property are all accepted.
        assertEquals(5L, JsonUtils.jsonToObj("{'id':'5','unknown':1}", Bean.class).id);
    }

    @Test
    void failuresThrowOrGiveEmptyResults() {
        assertThrows(CommonException.class, () -> JsonUtils.jsonToObj("{bad", Bean.class));
        // jsonToObj throws on bad JSON, while readValue returns null for the same input.
        assertNull(JsonUtils.readValue("{bad", Bean.class));

        Outer outer = new Outer();
        assertThrows(CommonException.class, () -> JsonUtils.objToMap(outer));
        // For this nested bean, objToMap throws while writeToMap returns an empty map.
        assertEquals(Collections.emptyMap(), JsonUtils.writeToMap(outer));

        Map<String, Object> map = Collections.singletonMap("localDate", "2024-01-02");
        assertEquals(TIME.toLocalDate(), JsonUtils.convertObj(map, Bean.class).localDate);
        // convertObj and convertValue both turn a map holding date text into the bean, applying
        // the date format.
        assertEquals(TIME.toLocalDate(), JsonUtils.convertValue(map, Bean.class).localDate);
    }

    @Test
    void eachMapperHasItsOwnRules() throws Exception {
        ObjectMapper dmc = JsonUtils.createDmcObjectMapper();
        ObjectMapper redis = JsonUtils.createRedisObjectMapper();
        // Each factory returns the same instance on every call.
        assertSame(JsonUtils.createObjectMapper(), JsonUtils.createObjectMapper());
        assertSame(dmc, JsonUtils.createDmcObjectMapper());
        assertSame(redis, JsonUtils.createRedisObjectMapper());

        assertEquals("\"0\"", dmc.writeValueAsString(0L));
        // The DMC mapper writes longs as strings but a Date as epoch milliseconds, unlike the
        // default mapper's text.
        assertEquals("1000", dmc.writeValueAsString(new Date(1000)));

        Map<String, Object> values = new LinkedHashMap<>();
        values.put("localDate", TIME.toLocalDate());
        values.put("localTime", TIME.toLocalTime());
        values.put("localDateTime", TIME);
        values.put("timestamp", Timestamp.valueOf(TIME));
        values.put("id", 42L);
        String json = redis.writeValueAsString(values);
        // The Redis mapper records type names, so the Timestamp and the other values come back as
        // their own classes.
        assertTrue(json.contains("java.sql.Timestamp"), json);
        assertEquals(values, redis.readValue(json, new TypeReference<Map<String, Object>>() {
        }));
    }

    public static class Bean {
        public LocalDate localDate;
        public LocalTime localTime;
        public LocalDateTime localDateTime;
        public Timestamp timestamp;
        public Date date;
        public Long id;
        public String name;
    }

    public static class Outer {
        /**
         * Nests a Bean for the objToMap and writeToMap cases.
         */
        public Bean inner = new Bean();
    }
}
