// Stand-in for Facebook Audience Network's AdSettings (com.facebook.ads), which cannot be fetched here; written from APP's and HomeFragment's calls.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Process-wide ad settings; only kept, nothing acts on them. */
public final class AdSettings {
    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE
    }

    private static volatile IntegrationErrorMode integrationErrorMode;
    private static final List<String> testDevices = Collections.synchronizedList(new ArrayList<>());

    private AdSettings() {
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        integrationErrorMode = mode;
    }

    /** The last mode set, or null. */
    public static IntegrationErrorMode getIntegrationErrorMode() {
        return integrationErrorMode;
    }

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
