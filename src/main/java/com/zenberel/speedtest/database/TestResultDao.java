/*
 * Room access to stored results: each insert adds a row with a newly generated key, and the query
 * reads every row sorted by dateTime.
 */
package com.zenberel.speedtest.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenberel.speedtest.database.table.TestResultsEntity;

import java.util.List;

@Dao
public interface TestResultDao {

    @Insert
    void insetTestResult(TestResultsEntity testResultsEntity);

    /** Newest first. */
    @Query("SELECT * FROM test_results ORDER BY dateTime DESC")
    List<TestResultsEntity> getAllTestResultByDateTime();
}
