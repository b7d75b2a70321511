/*
 * Drives the dashboard's home screen through whole user flows against the backend that the harness
 * starts: a speed test run from the go button, then the saved result, its stored row, the share
 * intent and the review dialog. Each test opens a fresh dashboard before it runs. Tests that need
 * a result wait on the main looper until the after-test view is visible and a test id has arrived.
 * Some tests replace Variables.st or Variables.saveResult to reach the empty, failing and refused
 * paths.
 */
package com.zenberel.speedtest.screens.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;
import com.zenberel.speedtest.AppHarness;
import com.zenberel.speedtest.R;
import com.zenberel.speedtest.core.Speedtest;
import com.zenberel.speedtest.core.serverSelector.TestPoint;
import com.zenberel.speedtest.database.SpeedTestDatabase;
import com.zenberel.speedtest.screens.DashboardActivity;
import com.zenberel.speedtest.utils.SpeedTestUtils;
import com.zenberel.speedtest.utils.Variables;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Extending AppHarness means each test starts with the database instance cleared and a loaded
 * server list, and Variables.st is replaced after it.
 */
public class HomeFragmentTest extends AppHarness {
    private final Application app = RuntimeEnvironment.getApplication();
    private DashboardActivity dashboard;
    private HomeFragment home;

    /** The device's geocoder, which knows one address. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1 Loopback Road");
            return Collections.singletonList(address);
        }
    }

    /**
     * openDashboard marks the intro as done, so the fragment in the container is expected to be
     * the home screen; the cast fails with ClassCastException if another fragment is shown.
     */
    @Before
    public void openHome() {
        dashboard = openDashboard();
        home = (HomeFragment) shown(dashboard);
    }

    /**
     * The id from before the tap is kept so that the wait ends only when a new id arrives; on a
     * second run, the first run's id would otherwise satisfy the check at once.
     */
    private void runSpeedTest(View button) {
        String before = home.testID;
        button.performClick();
        waitFor(() -> home.afterTestDiv.getVisibility() == View.VISIBLE && home.testID != null && !home.testID.equals(before));
    }

    /**
     * Looks only at direct children of the slot; an ad view nested deeper is not found.
     */
    private static boolean holdsFacebookAd(LinearLayout slot) {
        for (int i = 0; i < slot.getChildCount(); i++) {
            if (slot.getChildAt(i) instanceof com.facebook.ads.AdView) return true;
        }
        return false;
    }

    /**
     * The exact counts asserted below (1 after one run, 2 after two) rely on each test starting
     * with no stored rows.
     */
    private int storedResults() {
        return SpeedTestDatabase.getDatabase(app).testResultDao().getAllTestResultByDateTime().size();
    }

    @Test
    public void homeShowsServerDeviceIspAndAdUnits() {
        // The ISP name and the banner unit id are filled in after the screen opens, so the test
        // waits for both; the other fields are then compared at once.
        waitFor(() -> "Local Loopback ISP".contentEquals(home.simVendorName.getText()) && home.googleBanner != null);
        assertEquals("Loopback Test Point", home.serverName.getText().toString());
        assertEquals("This machine", home.serverLocation.getText().toString());
        assertEquals(Build.MODEL, home.deviceModel.getText().toString());
        assertEquals("local-google-banner-unit", home.googleBanner);
        assertEquals("local-facebook-native-placement", home.facebookNative);
    }

    @Test
    public void speedTestMeasuresSavesStoresAndShowsTheResult() {
        // The three checks right after the tap run before the looper is idled, so they see the
        // state that the click handler sets synchronously.
        home.go_button.performClick();
        assertEquals(View.VISIBLE, home.progressBarCircle.getVisibility());
        assertEquals(app.getString(R.string.connecting), home.go_button.getText().toString());
        assertEquals(View.VISIBLE, home.bannerAdsViewLayout.getVisibility());
        waitFor(() -> home.afterTestDiv.getVisibility() == View.VISIBLE && home.testID != null);

        // Both speeds are kept as strings; a value above zero shows that the transfer phase moved
        // bytes in each direction.
        assertTrue(Double.parseDouble(home.downLoadSpeed) > 0 && Double.parseDouble(home.upLoadSpeed) > 0);
        assertEquals(SpeedTestUtils.format(app, Double.parseDouble(home.downLoadSpeed)), home.downloadSpeed.getText().toString());
        assertTrue(home.pingMS.getText().toString().endsWith("ms"));
        // The share URL carries the id the server returned as its test parameter.
        assertTrue(home.url.endsWith("test=" + home.testID));
        assertEquals(1, storedResults());
        assertTrue(holdsFacebookAd(home.bannerAdsViewLayout));
        assertTrue(holdsFacebookAd(home.nativeAdsViewLayout));
    }

    @Test
    public void testAgainRunsWithoutTheSpinner() {
        runSpeedTest(home.go_button);
        // Advances the looper clock by 3 s so that work the first run posted with a delay has
        // finished before Test Again is tapped.
        idle(3000);
        String first = home.testID;
        runSpeedTest(home.mTvTestAgain);
        // The Test Again path is expected to leave the spinner hidden, unlike the go button.
        assertEquals(View.GONE, home.progressBarCircle.getVisibility());
        assertNotEquals(first, home.testID);
        assertEquals(2, storedResults());
    }

    @Test
    public void closePutsTheHomeScreenBack() {
        runSpeedTest(home.go_button);
        home.close_button.performClick();
        // Lets posted UI work from the close tap run before the reset state is checked.
        idle(1000);
        assertEquals(View.GONE, home.afterTestDiv.getVisibility());
        assertEquals(View.VISIBLE, home.go_button.getVisibility());
        assertEquals(app.getString(R.string.go), home.go_button.getText().toString());
        assertEquals(app.getString(R.string.zero_val), home.downloadSpeed.getText().toString());
    }

    @Test
    public void shareOffersTheResultUrl() {
        runSpeedTest(home.go_button);
        home.share_button.performClick();
        // The share tap starts a chooser; the actual send intent sits inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(home.url));
    }

    /** With location allowed and GPS on, taps the rating and submits a valid form. */
    private void sendValidReview(View rating) {
        // Both location permissions and an enabled GPS provider are needed before the review
        // dialog offers the form, as the test below shows step by step.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        rating.performClick();
        Dialog review = ShadowDialog.getLatestDialog();
        ((EditText) review.findViewById(R.id.userName)).setText("Ann");
        ((EditText) review.findViewById(R.id.userMail)).setText("ann@example.com");
        review.findViewById(R.id.submitRequest).performClick();
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void reportToIspSendsTheReviewAndShowsTheReply() {
        runSpeedTest(home.go_button);
        sendValidReview(home.sendReviewFour);
        // The animation view in the latest dialog shows that the submit moved on to sending; the
        // toast then carries the reply, which mentions the chosen rating.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.animationView));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("4"));
    }

    @Test
    public void reviewIsSentWhenTheGeocoderKnowsNoAddress() {
        // Runs without the DeviceGeocoder shadow and without a speed test first, yet the review
        // with rating two still ends in a toast that mentions 2.
        sendValidReview(home.sendReviewTwo);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2"));
    }

    @Test
    public void reviewAsksForLocationAndChecksTheForm() {
        // Without permission, the tap only requests the two location permissions.
        home.sendReviewOne.performClick();
        assertTrue(Arrays.asList(shadowOf(dashboard).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With permission granted but GPS off, the dialog that appears has no submit button.
        home.sendReviewOne.performClick();
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.submitRequest));

        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        home.sendReviewOne.performClick();
        Dialog review = ShadowDialog.getLatestDialog();
        EditText name = review.findViewById(R.id.userName);
        EditText mail = review.findViewById(R.id.userMail);
        View submit = review.findViewById(R.id.submitRequest);
        // Errors come one field at a time: an empty name is reported first and the mail is not
        // checked yet.
        submit.performClick();
        assertEquals("Please Enter Your Name", name.getError().toString());
        name.setText("Ann");
        submit.performClick();
        assertNull(name.getError());
        assertEquals("Please Enter Your Mail", mail.getError().toString());
        // A mail with nothing after the @ passes the empty check but fails the format check.
        mail.setText("ann@");
        submit.performClick();
        assertEquals("Please Enter Valid Mail", mail.getError().toString());
    }

    @Test
    public void goWithoutServersOnlyToasts() {
        // An empty Speedtest has no test points, so the go tap only shows a toast and never starts
        // the spinner.
        Variables.st = new Speedtest();
        home.go_button.performClick();
        assertEquals("No Speed Test Server Founds", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.progressBarCircle.getVisibility());
    }

    @Test
    public void failedRunResetsTheScreen() throws Exception {
        Variables.st = new Speedtest();
        // The only test point is one whose requests are expected to fail, so the run ends through
        // onCriticalFailure instead of onEnd.
        Variables.st.addTestPoints(new TestPoint[]{new TestPoint(new JSONObject()
                .put("name", "Gone").put("location", "Nowhere").put("server", "http://127.0.0.1:9/")
                .put("dlURL", "download").put("ulURL", "upload").put("pingURL", "ping"))});
        home.go_button.performClick();
        // The button reading Go again marks the reset; the extra idle lets delayed visibility
        // changes finish before they are checked.
        waitFor(() -> app.getString(R.string.go).contentEquals(home.go_button.getText()));
        idle(3000);
        assertEquals(View.VISIBLE, home.go_button.getVisibility());
        assertEquals(View.GONE, home.mRvMeter.getVisibility());
    }

    @Test
    public void refusedSaveKeepsNoResult() throws Exception {
        // Port 0 lets the system pick a free port; every path answers 200 with a JSON body whose
        // status is false.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"status\":false,\"msg\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        // Variables.saveResult is static, so the old URL is restored in the finally block so that
        // later tests in the same process use the real save endpoint.
        String saveResult = Variables.saveResult;
        Variables.saveResult = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/api/save_result.php";
        try {
            home.go_button.performClick();
            // The save reply comes back from a network thread; alternating looper idles with a
            // real sleep gives it time to arrive and be handled.
            waitFor(() -> home.afterTestDiv.getVisibility() == View.VISIBLE);
            idle(2000);
            sleep(500);
            idle(2000);
        } finally {
            Variables.saveResult = saveResult;
            refusing.stop(0);
        }
        // A refused save leaves no test id, an empty share URL and no stored row, even though the
        // measured results were shown.
        assertNull(home.testID);
        assertEquals("", home.url);
        assertEquals(0, storedResults());
    }
}
