/*
 * Drives the app by hand under Robolectric. It starts LaunchActivity, then every 10 ms runs the
 * paused main looper and prints each new dialog, toast and started activity. It presses the
 * positive button of each new dialog, so the run accepts agreement and then takes the update. A
 * new dialog or started activity moves the stop time three seconds forward, so the loop ends once
 * nothing has happened for three seconds.
 */
package cn.com.zenvifen.e120.warning;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.zenvifen.e120.warning.activity.LaunchActivity;
import cn.com.zenvifen.e120.warning.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: `mvn -q test -Dtest=RunApp`. The host's part only: the backend stand-in, then
 * LaunchActivity, printing each dialog, toast and screen that appears and pressing a dialog's
 * first button. Not a test; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Calling backend() first sets the API url before any activity builds its client.
        System.out.println("backend stand-in: " + TestSupport.backend().url());
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("screen: " + Robolectric.buildActivity(LaunchActivity.class).setup().get().getLocalClassName());
        Dialog lastDialog = null;
        Toast lastToast = null;
        long quietUntil = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < quietUntil) {
            Thread.sleep(10);
            // Network results and posted dialog work run only when the main looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Dialogs are compared by reference, so each dialog is reported and pressed once.
            if (dialog != lastDialog && dialog != null && dialog.isShowing()) {
                lastDialog = dialog;
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf((AlertDialog) dialog).getMessage());
                AlertDialog alertDialog = (AlertDialog) dialog;
                System.out.println("press: " + alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                quietUntil = System.currentTimeMillis() + 3000;
            }
            Toast toast = ShadowToast.getLatestToast();
            if (toast != lastToast) {
                lastToast = toast;
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Each call takes the next queued start, so every started activity is seen once.
            Intent started = shadowOf(application).getNextStartedActivity();
            if (started != null) {
                quietUntil = System.currentTimeMillis() + 3000;
                if (started.getComponent() != null && MainActivity.class.getName().equals(started.getComponent().getClassName())) {
                    // Robolectric only records the start, so MainActivity is built from the intent
                    // here to show what it displays.
                    MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
                    System.out.println("screen: " + main.getLocalClassName() + " showing \""
                            + ((TextView) main.findViewById(R.id.tv_push_msg)).getText() + "\"");
                } else {
                    System.out.println("screen: " + started);
                }
            }
        }
        System.out.println("nothing more appears; done");
    }
}
