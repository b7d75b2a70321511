package com.zenberel.speedtest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenberel.speedtest.core.Speedtest;
import com.zenberel.speedtest.database.SpeedTestDatabase;
import com.zenberel.speedtest.screens.DashboardActivity;
import com.zenberel.speedtest.utils.AppSharedPreferences;
import com.zenberel.speedtest.utils.Variables;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.SpeedtestBackend;

/**
 * Runs the app as its host does: the backend stand-in listens where the app's URL settings point
 * (pom.xml), Robolectric creates APP from the manifest, and each test waits for the server list.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    @BeforeClass
    public static void startBackend() {
        try {
            SpeedtestBackend.start(URI.create(Variables.baseURL).getPort());
        } catch (IOException alreadyListening) {
            // started for an earlier test class
        }
    }

    @Before
    public void waitForServerList() throws Exception {
        // The one database instance belongs to the process; each test has an app of its own.
        Field instance = SpeedTestDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        waitFor(() -> Variables.st.getTestPoints().length > 0);
    }

    @After
    public void forgetServerList() {
        Variables.st = new Speedtest();
    }

    /** Runs the main looper, advancing its clock, until the condition holds (at most 60 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle(100);
            sleep(20);
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The dashboard as it opens once the intro is done. */
    public static DashboardActivity openDashboard() {
        new AppSharedPreferences(RuntimeEnvironment.getApplication()).setAppFirstRun(true);
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    public static Fragment shown(AppCompatActivity activity) {
        idle(0);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the view that shows this text. */
    public static void tapText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tapText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
