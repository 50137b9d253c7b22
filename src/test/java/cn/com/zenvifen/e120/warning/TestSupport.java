package cn.com.zenvifen.e120.warning;

import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import backend.BackendStandIn;
import cn.com.zenvifen.e120.warning.sdk.push.getui.E120GTIntentService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: one backend stand-in per test JVM, since the app keeps the first API url it
 * is given, a message delivered as the push side does, and a wait for results that arrive on the
 * paused main looper.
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

    public static void deliver(E120GTIntentService service, String data) {
        byte[] payload = data == null ? null : data.getBytes(StandardCharsets.UTF_8);
        service.onReceiveMessageData(service, new GTTransmitMessage("app", "task", "msg", "cn.com.zenvifen.e120.warning", "cid", payload));
    }
}
