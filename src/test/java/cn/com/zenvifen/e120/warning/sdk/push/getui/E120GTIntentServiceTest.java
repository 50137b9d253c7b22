/*
 * Tests the push service's handling of messages, device tokens and client ids. Every delivered
 * message reaches PushEventHelper listeners, but only some types that carry a message post a
 * notice with id 1, on a channel whose sound depends on the type. PushHelper keeps state across
 * tests, so tearDown clears the device token and client id after each one. The last test delivers
 * on its own thread to check that a listener can be added while another is still handling a
 * message.
 */
package cn.com.zenvifen.e120.warning.sdk.push.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import cn.com.zenvifen.e120.warning.TestSupport;
import cn.com.zenvifen.e120.warning.sdk.push.PushEventHelper;
import cn.com.zenvifen.e120.warning.sdk.push.PushHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class E120GTIntentServiceTest {
    /**
     * The raw resource uri expected as the task_notice channel's sound.
     */
    private static final Uri WARN_RING = Uri.parse("android.resource://cn.com.zenvifen.e120.warning/raw/warn_ring");

    private final List<String> received = new ArrayList<>();
    private final PushEventHelper.PushEventListener listener = new PushEventHelper.PushEventListener() {
        @Override
        public void onPushMsg(String msg) {
            received.add(msg);
        }
    };

    private E120GTIntentService service;
    private NotificationManager notificationManager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        service = Robolectric.setupService(E120GTIntentService.class);
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(notificationManager);
        // Registered for each test and removed in tearDown, so one test's messages are not
        // collected by another.
        PushEventHelper.getInstance().addPushEventListener(listener);
    }

    @After
    public void tearDown() {
        PushEventHelper.getInstance().removePushEventListener(listener);
        // Null values reset what PushHelper kept from the token and client id.
        service.onReceiveDeviceToken(service, null);
        service.onReceiveClientId(service, null);
    }

    @Test
    public void messageReachesListenersAndPostsNoticeByType() {
        String arriving = "{\"type\":\"ABOUT_TO_ARRIVE\",\"message\":\"救护车即将到达\"}";
        TestSupport.deliver(service, arriving);
        Notification notice = notifications.getNotification(1);
        assertEquals("task_notice", notice.getChannelId());
        assertEquals(WARN_RING, notificationManager.getNotificationChannel("task_notice").getSound());

        String location = "{\"type\":\"UPDATE_RESCUE_LOCATION\",\"message\":\"救援地点已变更\"}";
        TestSupport.deliver(service, location);
        // The same id 1 is reused, so this notice replaces the earlier one and carries the
        // default_notice channel.
        assertEquals("default_notice", notifications.getNotification(1).getChannelId());
        assertEquals(Uri.parse("android.resource://cn.com.zenvifen.e120.warning/raw/default_notice"),
                notificationManager.getNotificationChannel("default_notice").getSound());

        // Cleared so the count below reflects only the deliveries that follow.
        notificationManager.cancelAll();
        String other = "{\"type\":\"TASK_FINISHED\",\"message\":\"任务结束\"}";
        TestSupport.deliver(service, other);
        TestSupport.deliver(service, "{\"type\":\"ABOUT_TO_ARRIVE\"}");
        TestSupport.deliver(service, "not json");
        TestSupport.deliver(service, null);
        // A finished task, a missing message, non-JSON text and a null payload post no notice.
        assertEquals(0, notifications.size());
        // All six messages still reach listeners, in order; a null payload arrives as an empty
        // string.
        assertEquals(Arrays.asList(arriving, location, other, "{\"type\":\"ABOUT_TO_ARRIVE\"}", "not json", ""), received);
    }

    /**
     * From Android 8 NotificationCompat leaves a notice's sound to its channel, so on this SDK the
     * token's decision is what showCommonNotice reads, and the channel keeps its raw sound.
     */
    @Test
    public void deviceTokenDecidesNoticeSound() {
        // Each token string changes what PushHelper reports about notice sound, and the report is
        // read straight after each call.
        service.onReceiveDeviceToken(service, "VV_token");
        assertTrue(PushHelper.getInstance().isNoticeSoundSet(service));
        service.onReceiveDeviceToken(service, "OP_token");
        assertTrue(PushHelper.getInstance().hasDefaultSound());

        // HUAWEI's token gives the default sound only below Android 9.
        service.onReceiveDeviceToken(service, "HW_token");
        assertFalse(PushHelper.getInstance().hasDefaultSound());

        // A null token clears the sound setting, yet the notice still goes to task_notice and the
        // channel keeps warn_ring.
        service.onReceiveDeviceToken(service, null);
        assertFalse(PushHelper.getInstance().isNoticeSoundSet(service));
        TestSupport.deliver(service, "{\"type\":\"ABOUT_TO_ARRIVE\",\"message\":\"救护车即将到达\"}");
        assertEquals("task_notice", notifications.getNotification(1).getChannelId());
        assertEquals(WARN_RING, notificationManager.getNotificationChannel("task_notice").getSound());
    }

    @Test
    public void pushModelTakesKeptClientIdElseTheSdks() {
        PushHelper.getInstance().register(service);
        // The client id the push SDK itself reports after register, which is used while no id has
        // been kept.
        String sdkClientId = com.igexin.sdk.PushManager.getInstance().getClientid(service);
        assertFalse(sdkClientId.isEmpty());
        assertEquals(sdkClientId, PushHelper.getInstance().getPushModel(service).getClientId());

        // A client id received by the service is kept and takes precedence over the SDK's.
        service.onReceiveClientId(service, "gt-client-1");
        assertEquals("gt-client-1", PushHelper.getInstance().getPushModel(service).getClientId());
        // The push model also reports which push way produced the id.
        assertEquals("getui", PushHelper.getInstance().getPushModel(service).getPushWay());
    }

    /**
     * The push side delivers on its own thread while a screen adds its listener on the main one.
     */
    @Test
    public void listenerAddedWhileAMessageIsDeliveredOnThePushThread() throws Exception {
        // entered signals that delivery has reached the slow listener; release lets that listener
        // return only after the second listener has been added.
        final CountDownLatch entered = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        PushEventHelper.PushEventListener slow = new PushEventHelper.PushEventListener() {
            @Override
            public void onPushMsg(String msg) {
                entered.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        PushEventHelper.PushEventListener screen = new PushEventHelper.PushEventListener() {
            @Override
            public void onPushMsg(String msg) {
            }
        };
        // An exception on the push thread would not fail the test by itself, so it is stored and
        // asserted below.
        final Throwable[] failure = new Throwable[1];
        PushEventHelper.getInstance().addPushEventListener(slow);
        Thread pushThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TestSupport.deliver(service, "{\"type\":\"TASK_FINISHED\",\"message\":\"任务结束\"}");
                } catch (Throwable e) {
                    failure[0] = e;
                }
            }
        });
        pushThread.start();
        // Waiting here makes the add below happen while delivery is still in progress.
        entered.await();
        PushEventHelper.getInstance().addPushEventListener(screen);
        release.countDown();
        pushThread.join();
        PushEventHelper.getInstance().removePushEventListener(slow);
        PushEventHelper.getInstance().removePushEventListener(screen);
        assertNull(failure[0]);
        // The listener from setUp got the one message exactly once.
        assertEquals(1, received.size());
    }
}
