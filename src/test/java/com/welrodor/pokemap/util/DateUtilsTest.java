/*
 * Checks that toTimeSincePretty rounds elapsed time down to whole minutes, hours or days, using
 * values 5 seconds short of each boundary and values exactly on it.
 */
package com.welrodor.pokemap.util;

import org.junit.Test;

import static com.welrodor.pokemap.util.DateUtils.toTimeSincePretty;
import static org.junit.Assert.assertEquals;

public class DateUtilsTest {

    static final long MINUTE = 60000;

    @Test
    public void roundsDownToWholeMinutesHoursOrDays() {
        // The method reads the clock after this line, so the elapsed time it sees can only grow;
        // the 5000 ms margin keeps the below-boundary cases below their boundary.
        long now = System.currentTimeMillis();
        assertEquals("now", toTimeSincePretty(now - MINUTE + 5000));
        assertEquals("1 min", toTimeSincePretty(now - MINUTE));
        assertEquals("59 min", toTimeSincePretty(now - 60 * MINUTE + 5000));
        assertEquals("1 h", toTimeSincePretty(now - 60 * MINUTE));
        assertEquals("23 h", toTimeSincePretty(now - 24 * 60 * MINUTE + 5000));
        assertEquals("1 d", toTimeSincePretty(now - 24 * 60 * MINUTE));
    }
}
