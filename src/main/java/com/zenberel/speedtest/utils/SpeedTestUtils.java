/*
 * Static helpers for showing speed test figures: locale-aware number formatting, a mapping of Mbps
 * onto a 0–999 gauge scale, and the device model name.
 */
package com.zenberel.speedtest.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class SpeedTestUtils {

    public static String format(Context context, double value) {
        Locale locale;
        // From API 24 the configuration holds a locale list and the first entry is used; older
        // versions expose a single locale.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        // Precision drops as the value grows: 3.456 gives 3.46, 45.67 gives 45.7, and 123.4 gives
        // 123, rounded without the locale.
        if (value < 10)
            return String.format(locale, "%.2f", value);
        else if (value < 100)
            return String.format(locale, "%.1f", value);
        else
            return "" + Math.round(value);
    }

    /**
     * Rises fast, then flattens below 1000: 100 Mbps gives 1.3^10 ≈ 13.79, so (1 − 0.0725) × 1000
     * truncates to 927.
     */
    public static int mbpsToGauge(double mbps){
        //0 to 999 => 0 Mbps to 1 Gbps
        return (int)((1.0 - (1.0/Math.pow(1.3, Math.sqrt(mbps)))) * 1000);
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }
}
