/*
 * Checks LaunchActivity's paths under Robolectric against the shared backend from TestSupport:
 * refusing agreement, accepting and getting a forced update, and a failed version check. Results
 * come back on the paused main looper, so the tests idle it through click or TestSupport.idleUntil
 * until the expected dialog or finish appears. Agreement is reset to false before each test. A
 * test that changes the backend's version list puts the list back afterwards.
 */
package cn.com.zenvifen.e120.warning.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendStandIn;
import cn.com.zenvifen.e120.warning.R;
import cn.com.zenvifen.e120.warning.TestSupport;
import cn.com.zenvifen.e120.warning.common.LocalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private BackendStandIn backend;
    private LocalData localData;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        localData = LocalData.getInstance(RuntimeEnvironment.getApplication());
        // Each test starts as a first launch unless it sets agreement itself.
        localData.setAgreeAgreement(false);
    }

    private static Callable<Boolean> dialogAfter(final Dialog previous) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compared by reference, so the wait ends only when a different dialog has been
                // shown.
                return ShadowDialog.getLatestDialog() != previous;
            }
        };
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work the click posts, such as dismissal or finish, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartMakesHuaweiChannelsAsksForAgreementAndRefusingCloses() {
        // Set before the activity is built, because channels are made in its onCreate.
        ShadowBuild.setManufacturer("HUAWEI");
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, manager.getNotificationChannels().size());

        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertEquals(activity.getString(R.string.agreement_title), shadowOf(agreement).getTitle());

        // Refusing must finish the screen and leave the stored flag false.
        click(agreement, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertFalse(localData.isAgreeAgreement());
    }

    @Test
    public void acceptingStartsVersionCheckAndNewerForcedBuildLeavesOnlyUpdate() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        click(agreement, AlertDialog.BUTTON_POSITIVE);
        assertTrue(localData.isAgreeAgreement());
        View progress = activity.findViewById(R.id.progress_bar);
        // Still visible right after the click because the version request has not answered yet.
        assertEquals(View.VISIBLE, progress.getVisibility());

        TestSupport.idleUntil(dialogAfter(agreement));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(activity.getString(R.string.update_title, "2.5.0"), shadowOf(update).getTitle());
        assertEquals("新增来车提醒铃声", shadowOf(update).getMessage());
        // A button that was never set stays hidden, so GONE here shows the build is forced.
        assertEquals(View.GONE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(update).isCancelable());

        click(update, AlertDialog.BUTTON_POSITIVE);
        // The update button opens the download url and finishes instead of opening MainActivity.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://download.example/e120-warning-2.5.0.apk", view.getDataString());
        assertTrue(activity.isFinishing());

        // Once accepted, a later start doesn't ask again.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Waits for a dialog other than the last update dialog; its title shows it is the update
        // dialog again, not the agreement one.
        TestSupport.idleUntil(dialogAfter(update));
        assertEquals(activity.getString(R.string.update_title, "2.5.0"), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void serverFailureShowsPromptThenMainActivity() throws Exception {
        localData.setAgreeAgreement(true);
        JsonArray versions = backend.versions;
        // An empty version list drives the failure path. It is restored in finally because the
        // backend is shared by every test in the JVM.
        backend.versions = new JsonArray();
        try {
            final LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            // Agreement is already stored, so no dialog appears before the request answers.
            assertNull(ShadowDialog.getLatestDialog());
            TestSupport.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return activity.isFinishing();
                }
            });
            assertEquals("未找到版本信息", ShadowToast.getTextOfLatestToast());
            Intent main = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        } finally {
            backend.versions = versions;
        }
    }
}
