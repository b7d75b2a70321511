package com.zenberel.speedtest.core.serverSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One speed test server as listed by the backend: a display name and location, the base URL
 * (ending with "/") and the download, upload and ping paths relative to it.
 */
public class TestPoint {
    private final String name, location, server, dlURL, ulURL, pingURL;

    public TestPoint(JSONObject o) throws JSONException {
        name = o.getString("name");
        location = o.getString("location");
        server = o.getString("server");
        dlURL = o.getString("dlURL");
        ulURL = o.getString("ulURL");
        pingURL = o.getString("pingURL");
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getServer() {
        return server;
    }

    public String getDlURL() {
        return dlURL;
    }

    public String getUlURL() {
        return ulURL;
    }

    public String getPingURL() {
        return pingURL;
    }
}
