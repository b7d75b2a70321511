/*
 * Tests the Speedtest core without Android: the speed, ping and jitter arithmetic, a full run
 * against a local backend, and runs against a server that has stopped. Recorder logs each callback
 * as "phase progress" and releases a latch on onEnd or onCriticalFailure. await starts a run and
 * blocks on that latch, so each test reads the log only after the run's final callback. Each test
 * starts its own server on a free port and stops it.
 */
package com.zenberel.speedtest.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zenberel.speedtest.core.serverSelector.TestPoint;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import stubs.backend.SpeedtestBackend;

/** Plain JUnit: the core needs no Android, and org.json comes from android-all. */
public class SpeedtestTest {

    @Test
    public void speedAndJitterRules() {
        // 2.5 MB in 0.5 s is 40 Mbit/s.
        assertEquals(40.0, Speedtest.mbps(2_500_000, 500_000_000L), 1e-9);
        // Ping is the lowest sample; jitter the mean |difference| of neighbours: (4+2+0+6)/4.
        List<Double> samples = Arrays.asList(10.0, 14.0, 12.0, 12.0, 18.0);
        assertEquals(10.0, Speedtest.ping(samples), 1e-9);
        assertEquals(3.0, Speedtest.jitter(samples), 1e-9);
        assertEquals(0.0, Speedtest.jitter(Collections.singletonList(5.0)), 0);
    }

    @Test
    public void wholeRunReachesOneInEachPhaseThenEnds() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        HttpServer server = SpeedtestBackend.start(0);
        try {
            Recorder r = await(speedtest(server.getAddress().getPort()));
            // Phases come in order, each ends with exactly one progress 1.0 report, then onEnd.
            List<String> log = r.log;
            assertEquals("end", log.remove(log.size() - 1));
            StringBuilder order = new StringBuilder();
            // An entry is the last of its phase when no entry follows or the next one has a
            // different prefix. The assertion requires progress exactly 1.0 on that entry and on
            // no other. For example, "ping 0.9", "ping 1.0", "dl 0.0" passes, but a second "ping
            // 1.0" fails. Each phase name is appended at its last entry, which yields the phase
            // order.
            for (int i = 0; i < log.size(); i++) {
                String[] e = log.get(i).split(" ");
                boolean last = i + 1 == log.size() || !log.get(i + 1).startsWith(e[0] + " ");
                assertEquals(log.get(i), last, Double.parseDouble(e[1]) == 1.0);
                if (last) order.append(e[0]).append(' ');
            }
            assertEquals("ping dl ul ", order.toString());
            // Jitter may be 0, because equal round trips give no difference between neighbours.
            assertTrue(r.ping > 0 && r.jitter >= 0 && r.dl > 0 && r.ul > 0);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void stoppedServerIsCriticalFailure() throws Exception {
        HttpServer server = SpeedtestBackend.start(0);
        // The server list is read while the server is up. Stopping it afterwards makes the first
        // ping request fail, which run reports through onCriticalFailure after the initial ping
        // report.
        Speedtest st = speedtest(server.getAddress().getPort());
        server.stop(0);
        // Twice: a new run may start once the previous one has ended.
        for (int i = 0; i < 2; i++) {
            Recorder r = await(st);
            // The pause gives any onEnd that comes after the latch is released time to reach the
            // log before it is checked.
            Thread.sleep(200);
            assertEquals("fail", r.log.get(r.log.size() - 1));
            assertTrue(!r.log.contains("end"));
        }
    }

    private static Recorder await(Speedtest st) throws Exception {
        Recorder r = new Recorder();
        st.start(r);
        // Fails the test if neither final callback arrives within 30 seconds.
        assertTrue(r.done.await(30, TimeUnit.SECONDS));
        return r;
    }

    /** A Speedtest set up as the app does it, from the backend's server list. */
    private static Speedtest speedtest(int port) throws Exception {
        String body;
        try (InputStream in = new URL("http://127.0.0.1:" + port + "/api/get_server_list.php").openStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONArray data = new JSONObject(body).getJSONArray("data");
        TestPoint[] tps = new TestPoint[data.length()];
        for (int i = 0; i < tps.length; i++) tps[i] = new TestPoint(data.getJSONObject(i));
        Speedtest st = new Speedtest();
        st.addTestPoints(tps);
        // start reads the selection when it is called, so this choice decides which test point
        // each run uses.
        st.setSelectedServer(st.getTestPoints()[0]);
        return st;
    }

    private static class Recorder implements Speedtest.SpeedtestHandler {
        /**
         * Callbacks run on the Speedtest thread while the test thread reads the results, hence the
         * synchronized list and the volatile fields.
         */
        final List<String> log = Collections.synchronizedList(new ArrayList<>());
        final CountDownLatch done = new CountDownLatch(1);
        volatile double ping, jitter, dl, ul;

        @Override
        public void onDownloadUpdate(double dl, double progress) {
            this.dl = dl;
            log.add("dl " + progress);
        }

        @Override
        public void onUploadUpdate(double ul, double progress) {
            this.ul = ul;
            log.add("ul " + progress);
        }

        @Override
        public void onPingJitterUpdate(double ping, double jitter, double progress) {
            this.ping = ping;
            this.jitter = jitter;
            log.add("ping " + progress);
        }

        @Override
        public void onIPInfoUpdate(String ipInfo) { }

        @Override
        public void onCriticalFailure(String err) {
            log.add("fail");
            done.countDown();
        }

        @Override
        public void onEnd() {
            log.add("end");
            done.countDown();
        }

        @Override
        public void onTestIDReceived(String id, String shareURL) { }
    }
}
