/*
 * Keeps one Room database per process for the results table, built on the first call and handed to
 * every later caller. The build runs inside a lock with a second null check, so two threads
 * arriving at once still build only one instance.
 */
package com.zenberel.speedtest.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zenberel.speedtest.database.table.TestResultsEntity;

/**
 * The app's one results database. HomeFragment stores results on the main thread, so the builder
 * allows main-thread queries.
 */
@Database(entities = {TestResultsEntity.class}, version = 1, exportSchema = false)
public abstract class SpeedTestDatabase extends RoomDatabase {
    // Volatile, so a thread that reads a non-null reference outside the lock also sees the fully
    // built database.
    private static volatile SpeedTestDatabase instance;

    public abstract TestResultDao testResultDao();

    public static SpeedTestDatabase getDatabase(Context context) {
        if (instance == null) {
            synchronized (SpeedTestDatabase.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and only as its application
                    // context, so the instance does not hold on to the activity or fragment that
                    // asked first.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                                    SpeedTestDatabase.class, "speed_test_database")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
