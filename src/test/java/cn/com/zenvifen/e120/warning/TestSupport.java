package cn.com.zenvifen.e120.warning;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import backend.BackendStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: one backend stand-in per test JVM, since the app keeps the first API url it
 * is given, and a wait for results that arrive on the paused main looper.
 */
public class TestSupport {
    private static BackendStandIn backend;

    public static synchronized BackendStandIn backend() throws IOException {
        if (backend == null) {
            backend = new BackendStandIn(0);
            System.setProperty("e120.api.url", backend.url());
        }
        return backend;
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
