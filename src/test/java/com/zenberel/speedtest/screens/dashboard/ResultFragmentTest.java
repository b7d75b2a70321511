/*
 * Opens the results tab of the dashboard and checks the stored-results list. Rows inserted
 * directly through the DAO come back newest first with their speeds formatted, and an empty
 * database shows the no-data view instead of the list.
 */
package com.zenberel.speedtest.screens.dashboard;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenberel.speedtest.AppHarness;
import com.zenberel.speedtest.R;
import com.zenberel.speedtest.database.SpeedTestDatabase;
import com.zenberel.speedtest.database.table.TestResultsEntity;
import com.zenberel.speedtest.screens.DashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ResultFragmentTest extends AppHarness {

    /**
     * Loading ends either with an adapter on the list or with the no-data view shown, so the wait
     * accepts both; the short idle then lets the rows be laid out so view holders exist.
     */
    private ResultFragment openResults() {
        DashboardActivity dashboard = openDashboard();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomBar)).setSelectedItemId(R.id.item1);
        ResultFragment results = (ResultFragment) shown(dashboard);
        waitFor(() -> results.resultsList.getAdapter() != null || results.noDataFound.getVisibility() == View.VISIBLE);
        idle(100);
        return results;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void resultsListNewestFirst() {
        // Days are inserted out of order (1, 3, 2) so that the order must come from dateTime. For
        // day 3, dateTime is 3 × 86,400,000 ms, down speed is "30.123" and up speed is "3".
        for (long day : new long[]{1, 3, 2}) {
            SpeedTestDatabase.getDatabase(RuntimeEnvironment.getApplication()).testResultDao().insetTestResult(new TestResultsEntity(
                    "7", "" + (10 * day + 0.123), "" + day, "5", "1", day * 86_400_000L, "isp", "server", "here"));
        }
        ResultFragment results = openResults();
        assertEquals(3, results.resultsList.getAdapter().getItemCount());
        View newest = results.resultsList.findViewHolderForAdapterPosition(0).itemView;
        // "30.123" is shown as "30.1" and "3" as "3.00", so the two speeds use different
        // precision.
        assertEquals("30.1", text(newest, R.id.resultDownSpeed));
        assertEquals("3.00", text(newest, R.id.resultUpSpeed));
        assertEquals(2, text(newest, R.id.resultDateTime).split("\n").length);
        assertEquals("20.1", text(results.resultsList.findViewHolderForAdapterPosition(1).itemView, R.id.resultDownSpeed));
    }

    @Test
    public void noResultsShowsTheNoDataView() {
        ResultFragment results = openResults();
        assertEquals(View.VISIBLE, results.noDataFound.getVisibility());
        assertEquals(View.GONE, results.resultsList.getVisibility());
    }
}
