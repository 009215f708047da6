/*
 * Checks ConnectionUtils' time helpers. parseDuration reads "mm:ss" or "h:mm:ss" into milliseconds
 * and gives 0 for null or text such as "3m36". formatDuration writes whole minutes and seconds,
 * past 59 minutes too. progressToPosition maps a 0–100 seek-bar value onto a duration, clamped at
 * both ends.
 */
package com.RalbeVo.utils;

import static com.RalbeVo.utils.ConnectionUtils.formatDuration;
import static com.RalbeVo.utils.ConnectionUtils.parseDuration;
import static com.RalbeVo.utils.ConnectionUtils.progressToPosition;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The time rules of the player panel: durations and the seek bar. */
public class ConnectionUtilsTest {

    @Test
    public void durationsParseFormatAndScaleFromTheSeekBar() {
        assertEquals(216000, parseDuration("03:36"));
        assertEquals(3723000, parseDuration("1:02:03"));
        assertEquals(0, parseDuration("3m36"));
        assertEquals(0, parseDuration(null));
        assertEquals("00:00", formatDuration(999));
        assertEquals("62:03", formatDuration(3723000));
        assertEquals(108000, progressToPosition(50, 216000));
        assertEquals(216000, progressToPosition(150, 216000));
        assertEquals(0, progressToPosition(-5, 216000));
    }
}
