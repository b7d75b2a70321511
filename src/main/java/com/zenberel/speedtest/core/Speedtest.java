package com.zenberel.speedtest.core;

import com.zenberel.speedtest.core.serverSelector.TestPoint;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds the known test points and runs a test (ping and jitter, then download, then upload)
 * against the selected one over plain HTTP, on a thread of its own.
 */
public class Speedtest {

    /**
     * Receives the results of a run, on the test thread. Each phase reports with progress rising
     * from 0 to exactly 1.0, and the 1.0 report is the last of its phase.
     */
    public interface SpeedtestHandler {
        void onDownloadUpdate(double dl, double progress);

        void onUploadUpdate(double ul, double progress);

        void onPingJitterUpdate(double ping, double jitter, double progress);

        /** Not called by this core; IP info is fetched by the app itself. */
        void onIPInfoUpdate(String ipInfo);

        void onCriticalFailure(String err);

        void onEnd();

        /** Not called by this core; results are saved by the app itself. */
        void onTestIDReceived(String id, String shareURL);
    }

    private static final int PINGS = 10;
    private static final long PHASE_NS = 2_500_000_000L;
    // Transfer phases report at most this often, so a fast link does not flood the UI thread.
    private static final long REPORT_NS = 100_000_000L;
    // Each request is sized to take about this long at the speed measured so far.
    private static final double REQUEST_SECONDS = 0.2;
    private static final int MIN_CHUNK = 64 * 1024;
    private static final int MAX_CHUNK = 16 * 1024 * 1024;
    private static final int TIMEOUT_MS = 10_000;

    private final List<TestPoint> testPoints = new ArrayList<>();
    private volatile TestPoint selected;

    public synchronized void addTestPoints(TestPoint[] points) {
        for (TestPoint p : points) testPoints.add(p);
    }

    public synchronized TestPoint[] getTestPoints() {
        return testPoints.toArray(new TestPoint[0]);
    }

    public void setSelectedServer(TestPoint point) {
        selected = point;
    }

    /** Starts a run against the server selected now. */
    public void start(SpeedtestHandler h) {
        TestPoint tp = selected;
        new Thread(() -> run(tp, h), "Speedtest").start();
    }

    private void run(TestPoint tp, SpeedtestHandler h) {
        String err = null;
        try {
            if (tp == null) throw new IOException("No test point selected");
            pingPhase(tp.getServer() + tp.getPingURL(), h);
            transferPhase(tp.getServer() + tp.getDlURL(), false, h::onDownloadUpdate);
            transferPhase(tp.getServer() + tp.getUlURL(), true, h::onUploadUpdate);
        } catch (IOException e) {
            err = e.toString();
        }
        if (err == null) h.onEnd();
        else h.onCriticalFailure(err);
    }

    private static void pingPhase(String url, SpeedtestHandler h) throws IOException {
        h.onPingJitterUpdate(0, 0, 0);
        // One unmeasured request first, so connection setup is not counted as a round trip.
        drain(open(url));
        List<Double> samples = new ArrayList<>();
        for (int i = 1; i <= PINGS; i++) {
            long t0 = System.nanoTime();
            HttpURLConnection c = open(url);
            drain(c);
            samples.add((System.nanoTime() - t0) / 1e6);
            h.onPingJitterUpdate(ping(samples), jitter(samples), i / (double) PINGS);
        }
    }

    private interface Reporter {
        void report(double mbps, double progress);
    }

    /**
     * Repeats downloads (or uploads) for PHASE_NS, each sized from the speed so far; the speed is
     * all bytes of finished requests over the time since the phase began.
     */
    private static void transferPhase(String url, boolean upload, Reporter r) throws IOException {
        r.report(0, 0);
        byte[] block = null;
        if (upload) {
            block = new byte[1024 * 1024];
            new Random().nextBytes(block);
        }
        long start = System.nanoTime(), lastReport = start, total = 0;
        int size = MIN_CHUNK;
        while (true) {
            total += upload ? post(url, block, size) : drain(open(url + (url.contains("?") ? "&" : "?") + "bytes=" + size));
            long now = System.nanoTime(), elapsed = now - start;
            double speed = mbps(total, elapsed);
            if (elapsed >= PHASE_NS) {
                r.report(speed, 1.0);
                return;
            }
            if (now - lastReport >= REPORT_NS) {
                r.report(speed, elapsed / (double) PHASE_NS);
                lastReport = now;
            }
            size = (int) Math.max(MIN_CHUNK, Math.min(MAX_CHUNK, total * 1e9 / elapsed * REQUEST_SECONDS));
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(TIMEOUT_MS);
        c.setReadTimeout(TIMEOUT_MS);
        c.setUseCaches(false);
        // Android asks for gzip by default; the byte count must be what crossed the network.
        c.setRequestProperty("Accept-Encoding", "identity");
        return c;
    }

    /** POSTs size bytes, taken from the random block over and over; returns size. */
    private static long post(String url, byte[] block, int size) throws IOException {
        HttpURLConnection c = open(url);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/octet-stream");
        c.setFixedLengthStreamingMode(size);
        try (OutputStream out = c.getOutputStream()) {
            for (int left = size; left > 0; left -= block.length) {
                out.write(block, 0, Math.min(left, block.length));
            }
        }
        drain(c);
        return size;
    }

    /** Checks for a 2xx answer, reads the body to its end and returns its length. */
    private static long drain(HttpURLConnection c) throws IOException {
        int code = c.getResponseCode();
        if (code / 100 != 2) {
            c.disconnect();
            throw new IOException("HTTP " + code + " from " + c.getURL());
        }
        long n = 0;
        byte[] buf = new byte[64 * 1024];
        try (InputStream in = c.getInputStream()) {
            for (int r; (r = in.read(buf)) != -1; ) n += r;
        }
        return n;
    }

    /** Megabits per second: bits / 1e6 / seconds. */
    static double mbps(long bytes, long nanos) {
        return nanos <= 0 ? 0 : bytes * 8 / 1e6 / (nanos / 1e9);
    }

    /** Ping is the lowest sample in ms, the round trip least disturbed by other traffic. */
    static double ping(List<Double> samples) {
        double min = Double.MAX_VALUE;
        for (double s : samples) min = Math.min(min, s);
        return samples.isEmpty() ? 0 : min;
    }

    /** Jitter is the mean absolute difference between consecutive samples; 0 for fewer than 2. */
    static double jitter(List<Double> samples) {
        double sum = 0;
        for (int i = 1; i < samples.size(); i++) sum += Math.abs(samples.get(i) - samples.get(i - 1));
        return samples.size() < 2 ? 0 : sum / (samples.size() - 1);
    }
}
