/*
 * Holds app-wide static state: backend endpoint URLs, an IP lookup URL (both overridable through
 * system properties), one shared Speedtest instance, and an email check.
 */
package com.zenberel.speedtest.utils;

import android.text.TextUtils;
import android.util.Patterns;

import com.zenberel.speedtest.core.Speedtest;

public class Variables {
    public static String baseURL = System.getProperty("speedtest.baseURL", "https://backend.example");
    /**
     * These URLs are built once at class load, so reassigning baseURL later leaves them unchanged.
     */
    public static String serverList = baseURL + "/api/get_server_list.php";
    public static String saveResult = baseURL + "/api/save_result.php";
    public static String reportToISP = baseURL + "/api/report_to_isp.php";
    public static String getAdsSetting = baseURL + "/api/get_ads_settings.php";
    public static String ipInfo = System.getProperty("speedtest.ipInfo", "http://ip-api.com/json/");

    public static Speedtest st = new Speedtest();

    public static boolean isValidEmail(CharSequence target) {
        // Null or empty input fails before the pattern is tried.
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

}
