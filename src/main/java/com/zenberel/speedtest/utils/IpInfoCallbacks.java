/*
 * Single-method callback through which a caller receives IP information as a string.
 */
package com.zenberel.speedtest.utils;

public interface IpInfoCallbacks {
    void onIpInfoGet(String ipInfo);
}
