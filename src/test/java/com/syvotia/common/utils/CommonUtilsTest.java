/*
 * Checks how CommonUtils reads debug system properties: the request interval given in minutes, and
 * the on/off switches.
 */
package com.syvotia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @After
    public void tearDown() {
        // Clears the overrides so one test's properties cannot leak into the next.
        ShadowSystemProperties.reset();
    }

    @Test
    public void requestIntervalIsGivenInMinutesAndOnlyDigitsCount() {
        assertEquals(0L, CommonUtils.getRequestInterval());
        ShadowSystemProperties.override("debug.bricks.request.interval", "5");
        // 5 minutes is 5 × 60 × 1000 = 300000 ms; a value with any non-digit, such as 5m, gives 0.
        assertEquals(5 * 60 * 1000L, CommonUtils.getRequestInterval());
        ShadowSystemProperties.override("debug.bricks.request.interval", "5m");
        assertEquals(0L, CommonUtils.getRequestInterval());
    }

    @Test
    public void switchesAreOnOnlyForTrueInAnyCase() {
        assertFalse(CommonUtils.isLogDebugMode());
        ShadowSystemProperties.override("debug.bricks.log.enable", "TRUE");
        assertTrue(CommonUtils.isLogDebugMode());
        // Only true, in any letter case, turns a switch on; 1 does not.
        ShadowSystemProperties.override("debug.bricks.log.enable", "1");
        assertFalse(CommonUtils.isLogDebugMode());
        ShadowSystemProperties.override("debug.server.bricks.test", "True");
        assertTrue(CommonUtils.requestTestServer());
    }
}
