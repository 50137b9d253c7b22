/*
 * Covers the screen a notice opens and the notification helpers. The first test delivers messages
 * through the push service and taps the posted notice. It then checks that the MainActivity this
 * opens shows later messages until it is destroyed. The other tests check that each settings
 * helper starts exactly one screen with the app's package, and that notice channels are made only
 * for known ids.
 */
package cn.com.zenvifen.e120.warning.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import cn.com.zenvifen.e120.warning.R;
import cn.com.zenvifen.e120.warning.TestSupport;
import cn.com.zenvifen.e120.warning.sdk.push.NotificationsUtils;
import cn.com.zenvifen.e120.warning.sdk.push.getui.E120GTIntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PACKAGE = "cn.com.zenvifen.e120.warning";

    @Before
    public void setUp() throws Exception {
        // Sets the API url before anything builds the app's client.
        TestSupport.backend();
    }

    @Test
    public void tappingNoticeOpensMainActivityWhichShowsPushedMessages() throws Exception {
        E120GTIntentService service = Robolectric.setupService(E120GTIntentService.class);
        TestSupport.deliver(service, "{\"type\":\"INTERNAL_DOCTOR_PUBLISH\",\"message\":\"医生发布通知\"}");
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the content intent acts as a tap on the notice posted with id 1.
        shadowOf(manager).getNotification(1).contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tapped).setup();
        TextView pushMsg = controller.get().findViewById(R.id.tv_push_msg);
        String message = "{\"type\":\"ABOUT_TO_ARRIVE\",\"message\":\"救护车即将到达\"}";
        TestSupport.deliver(service, message);
        // onPushMsg posts the update to the main thread, so the looper must run before the text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The text is the raw pushed string, JSON included.
        assertEquals(message, pushMsg.getText().toString());

        controller.destroy();
        TestSupport.deliver(service, "{\"type\":\"TASK_FINISHED\",\"message\":\"任务结束\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy the listener is gone, so the third message leaves the text unchanged.
        assertEquals(message, pushMsg.getText().toString());
    }

    @Test
    public void notificationSettingsOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadowActivity = shadowOf(activity);
        assertTrue(NotificationsUtils.isNotificationEnabled(activity));
        // Robolectric reports notifications as enabled until the shadow turns them off.
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertFalse(NotificationsUtils.isNotificationEnabled(activity));

        NotificationsUtils.openNotificationSetting(activity);
        Intent intent = shadowActivity.getNextStartedActivity();
        // openNotificationSetting and setNoticeSounds both lead to the app notification settings
        // action. The first uses literal strings and the second uses Settings constants.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.getAction());
        assertEquals(PACKAGE, intent.getStringExtra("android.provider.extra.APP_PACKAGE"));

        NotificationsUtils.toPermissionSetting(activity);
        intent = shadowActivity.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.fromParts("package", PACKAGE, null), intent.getData());

        NotificationsUtils.setNoticeSounds(activity);
        intent = shadowActivity.getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(PACKAGE, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // Null here shows that each helper started exactly one activity.
        assertEquals(null, shadowActivity.getNextStartedActivity());
    }

    @Test
    public void noticeChannelsAreCreatedForKnownIdsAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationsUtils.createNoticeChannel(context, "task_notice");
        NotificationsUtils.createNoticeChannel(context, "unknown_notice");
        // The unknown id creates no channel, so only task_notice exists.
        assertEquals(1, manager.getNotificationChannels().size());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("task_notice").getImportance());

        NotificationsUtils.deleteNoticeChannel(context, "task_notice");
        // Deleting default_notice, which was never created, must not fail.
        NotificationsUtils.deleteNoticeChannel(context, "default_notice");
        assertEquals(0, manager.getNotificationChannels().size());
    }
}
