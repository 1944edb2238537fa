/*
 * Checks that ids from the shared instance rise on each call and decode to the current time and
 * machine id 0. It also decodes a hand-built id and checks that init refuses machine ids 8 and -1.
 */
package com.drarenor.dap.middleware.util;

import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SnowFlakeTest {

    @Test
    void idsIncreaseAndDecode() {
        SnowFlake snowFlake = SnowFlake.getInstance();
        long last = snowFlake.newId();
        for (int i = 0; i < 5000; i++) {
            long id = snowFlake.newId();
            assertTrue(id > last);
            last = id;
        }
        // decode gives "[time, machine, sequence]"; stripping the brackets and splitting on ", "
        // yields the three fields.
        String[] parts = SnowFlake.decode(last).replaceAll("[\\[\\]]", "").split(", ");
        LocalDateTime time = LocalDateTime.parse(parts[0]);
        assertTrue(Duration.between(time, LocalDateTime.now()).abs().getSeconds() < 5, parts[0]);
        assertEquals("0", parts[1]);

        // 5 ms after the start stamp, machine 3, sequence 7
        LocalDateTime start = LocalDateTime.ofInstant(Instant.ofEpochMilli(1613590487005L), ZoneId.systemDefault());
        // 44039 = (5 << 13) + (3 << 10) + 7, which matches a timestamp shifted left 13, a 3-bit
        // machine id and a 10-bit sequence.
        assertEquals("[" + start + ", 3, 7]", SnowFlake.decode(44039L));
    }

    @Test
    void initRefusesMachineIdsOutOfRange() {
        assertThrows(IllegalArgumentException.class, () -> SnowFlake.getInstance().init(8));
        assertThrows(IllegalArgumentException.class, () -> SnowFlake.getInstance().init(-1));
    }
}
