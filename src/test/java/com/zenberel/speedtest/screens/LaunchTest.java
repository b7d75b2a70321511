/*
 * Checks the app's start-up on top of AppHarness, which waits for the server list before each
 * test. It covers four paths: the launcher routing to the intro until the first-run flag is set,
 * both ways out of the intro setting that flag and opening the dashboard, the bottom bar switching
 * fragments, and recreation bringing the dashboard back to home. Tests that need the flag set or
 * cleared write it themselves before building an activity.
 */
package com.zenberel.speedtest.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.facebook.ads.AdSettings;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenberel.speedtest.AppHarness;
import com.zenberel.speedtest.R;
import com.zenberel.speedtest.core.serverSelector.TestPoint;
import com.zenberel.speedtest.screens.dashboard.HomeFragment;
import com.zenberel.speedtest.screens.dashboard.ResultFragment;
import com.zenberel.speedtest.utils.AppSharedPreferences;
import com.zenberel.speedtest.utils.Variables;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppHarness {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchLoadsServersAndOpensTheIntroUntilItIsDone() {
        assertEquals(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE, AdSettings.getIntegrationErrorMode());
        // The names come from the list the harness's backend serves, in the order it serves them.
        assertArrayEquals(new String[]{"Loopback Test Point", "Second Loopback Test Point"},
                Arrays.stream(Variables.st.getTestPoints()).map(TestPoint::getName).toArray());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        DashboardActivity first = Robolectric.buildActivity(DashboardActivity.class, launch).setup().get();
        // With the flag not yet set, onCreate starts the intro and finishes, so the dashboard is
        // already finishing and its next started activity is the intro.
        assertTrue(first.isFinishing());
        assertEquals(IntroKotlinActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        new AppSharedPreferences(app).setAppFirstRun(true);
        // The same launch intent after setting the flag: the activity stays open and the container
        // holds HomeFragment.
        DashboardActivity later = Robolectric.buildActivity(DashboardActivity.class, launch).setup().get();
        assertFalse(later.isFinishing());
        assertTrue(shown(later) instanceof HomeFragment);
    }

    @Test
    public void introSkipAndDoneBothOpenTheDashboard() {
        // Each row is one path through the intro, tapped by visible button text. The flag is
        // cleared before each row, so the second path cannot pass on the first one's result.
        for (String[] taps : new String[][]{{"SKIP"}, {"NEXT", "DONE"}}) {
            new AppSharedPreferences(app).setAppFirstRun(false);
            IntroKotlinActivity intro = Robolectric.buildActivity(IntroKotlinActivity.class).setup().get();
            for (String tap : taps) {
                tapText(intro.getWindow().getDecorView(), tap);
                // Runs work the tap posted to the main looper before the next tap or check.
                idle(0);
            }
            assertTrue(new AppSharedPreferences(app).getAppFirstRun());
            assertTrue(intro.isFinishing());
            assertEquals(DashboardActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bottomBarSwitchesHomeAndResults() {
        DashboardActivity dashboard = openDashboard();
        BottomNavigationView bottomBar = dashboard.findViewById(R.id.bottomBar);
        // item1 is the results item in the dashboard's listener. Selecting it here fires that
        // listener as a tap would.
        bottomBar.setSelectedItemId(R.id.item1);
        assertTrue(shown(dashboard) instanceof ResultFragment);
        bottomBar.setSelectedItemId(R.id.item0);
        assertTrue(shown(dashboard) instanceof HomeFragment);
    }

    @Test
    public void dashboardComesBackAfterRecreation() {
        new AppSharedPreferences(app).setAppFirstRun(true);
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard.recreate();
        ((BottomNavigationView) dashboard.get().findViewById(R.id.bottomBar)).setSelectedItemId(R.id.item1);
        idle(0);
        // Results was showing, but recreation runs onCreate again, which puts a new HomeFragment
        // in the container, so home is expected.
        dashboard.recreate();
        assertTrue(shown(dashboard.get()) instanceof HomeFragment);
    }
}
