package com.zenberel.speedtest.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestUtilsTest {

    @Test
    public void formatUsesFewerDecimalsAsTheValueGrows() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("9.88", SpeedTestUtils.format(context, 9.876));
        assertEquals("98.8", SpeedTestUtils.format(context, 98.76));
        assertEquals("988", SpeedTestUtils.format(context, 987.6));
    }

    @Test
    public void gaugeMapsMbpsOntoZeroTo999() {
        assertEquals(0, SpeedTestUtils.mbpsToGauge(0));
        assertEquals(927, SpeedTestUtils.mbpsToGauge(100));
    }
}
