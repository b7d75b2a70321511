package com.zenberel.speedtest.database.table;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One finished test as stored on the device; the row has its own key, so a test id that the
 * server hands out twice still gets its own row.
 */
@Entity(tableName = "test_results")
public class TestResultsEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String testID;
    public String downSpeed;
    public String upSpeed;
    public String ping;
    public String jitter;
    /** Epoch milliseconds. */
    public long dateTime;
    public String isp;
    public String serverName;
    public String serverLocation;

    public TestResultsEntity(String testID, String downSpeed, String upSpeed, String ping, String jitter,
                             long dateTime, String isp, String serverName, String serverLocation) {
        this.testID = testID;
        this.downSpeed = downSpeed;
        this.upSpeed = upSpeed;
        this.ping = ping;
        this.jitter = jitter;
        this.dateTime = dateTime;
        this.isp = isp;
        this.serverName = serverName;
        this.serverLocation = serverLocation;
    }

    public String getDownSpeed() {
        return downSpeed;
    }

    public String getUpSpeed() {
        return upSpeed;
    }

    public long getDateTime() {
        return dateTime;
    }
}
