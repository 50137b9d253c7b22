/*
 * Helpers for Android notifications: checking whether they are enabled, opening the matching
 * system settings screens with fallbacks, creating and deleting notification channels, and posting
 * a notice that opens MainActivity. Two channel IDs are known, the default notice and the
 * car-arrival notice, each paired with a raw sound resource name. showCommonNotice creates the
 * channel for its ID before posting, so callers need not call createNoticeChannel first. Channels
 * are only handled on Android 8.0 (API 26) and later; older releases use the sound set on the
 * notification itself.
 */
package cn.com.zenvifen.e120.warning.sdk.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.com.zenvifen.e120.warning.R;
import cn.com.zenvifen.e120.warning.activity.MainActivity;

public class NotificationsUtils {

    private static final String TAG = "NotificationsUtils";
    private static final String DEFAULT_NOTICE_CHANNEL_NAME = "默认消息";
    /**
     * Raw resource name that findUri looks up for the default channel's sound.
     */
    private static final String DEFAULT_NOTICE_SOUND_URI_NAME = "default_notice";
    public static final String DEFAULT_NOTICE_CHANNEL_ID = "default_notice";

    public static final String CAR_COME_CHANNEL_ID = "task_notice";
    private static final String CAR_COME_CHANNEL_NAME = "来车消息";

    private static final String CAR_COME_SOUND_URI_NAME = "warn_ring";

    /**
     * 判断 通知是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        // Uses the application context and reflects the app-wide switch, not any single channel.
        return NotificationManagerCompat.from(context.getApplicationContext()).areNotificationsEnabled();
    }

    /**
     * 引导用户开启通知
     */
    public static void openNotificationSetting(Activity activity) {
        
        // On 8.0+ this opens the app's notification settings; a failure to start the screen in
        // this branch is not caught.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            localIntent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.getApplicationInfo().uid);
            activity.startActivity(localIntent);
        } else {
            try {
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                localIntent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.getApplicationInfo().uid);
                // Below 8.0 the extras app_package and app_uid are also set; if starting the
                // screen throws, the app details page is opened instead.
                localIntent.putExtra("app_package", activity.getPackageName());
                localIntent.putExtra("app_uid", activity.getApplicationInfo().uid);
                activity.startActivity(localIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        }
    }


    /**
     * 引导用户到权限设置
     */
    public static void toPermissionSetting(Activity activity) {
        // Up to Android 5.1 the general settings screen is shown; later versions open the app
        // details page and fall back to general settings if that throws.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            toSystemConfig(activity);
        } else {
            try {
                toApplicationInfo(activity);
            } catch (Exception e) {
                e.printStackTrace();
                toSystemConfig(activity);
            }
        }
    }

    /**
     * 进入应用信息
     */
    private static void toApplicationInfo(Activity activity) {
        Intent localIntent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK starts the settings page in its own task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(localIntent);
    }

    /**
     * 进入系统设置界面
     */
    private static void toSystemConfig(Activity activity) {
        // A failure here is logged and swallowed, so callers get no signal that nothing opened.
        try {
            Intent localIntent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改通知音频资源
     *
     * @param activity context
     */
    public static void setNoticeSounds(Activity activity) {

        // Tries, in order, the app's notification settings (8.0+ only, returning once started),
        // the sound settings, then the general settings, and shows a not-supported toast if all
        // fail; a failure at one step falls through to the next.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                activity.startActivity(localIntent);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_SOUND_SETTINGS);
            activity.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(activity, "暂不支持修改音频资源", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Maps a known channel ID to its display name and sound; any other ID leaves both null, so no
     * channel is created. A null channelId throws, because a switch on a String dereferences it.
     */
    public static void createNoticeChannel(Context context, String channelId) {

        String channelName = null;
        String soundUri = null;
        switch (channelId) {
            case DEFAULT_NOTICE_CHANNEL_ID:
                channelName = DEFAULT_NOTICE_CHANNEL_NAME;
                soundUri = DEFAULT_NOTICE_SOUND_URI_NAME;
                break;
            case CAR_COME_CHANNEL_ID:
                channelName = CAR_COME_CHANNEL_NAME;
                soundUri = CAR_COME_SOUND_URI_NAME;
                break;
        }
        if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(soundUri)) {
            createNoticeChannel(context, channelId, channelName, soundUri);
        }
    }

    /**
     * Creates a high-importance channel that bypasses Do Not Disturb, uses lights and vibration
     * and is fully visible on the lock screen; below 8.0 it does nothing.
     */
    public static void createNoticeChannel(Context context, String channelId, String channelNameText, String soundUri) {
        // 当SDK版本大于等于26，创建NotificationChannel
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelNameText, NotificationManager.IMPORTANCE_HIGH);
            channel.setBypassDnd(true);
            channel.enableLights(true);
            channel.enableVibration(true);
            // 设置锁屏可见 VISIBILITY_PUBLIC=可见
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // findUri returns null when the raw resource is missing, and that null is passed on as
            // the channel sound.
            channel.setSound(findUri(context, soundUri), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // 向notification manager 提交channel
            notificationManager.createNotificationChannel(channel);

        }
    }

    public static void deleteNoticeChannel(Context context, String channelId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(channelId) != null) {
                notificationManager.deleteNotificationChannel(channelId);
            }
        }
    }

    /**
     * Posts nothing when message or channelId is empty. Otherwise it ensures the channel exists,
     * builds a big-text notice titled with the app name that opens MainActivity when tapped, and
     * posts it under id; posting again with the same id replaces the shown notice.
     */
    public static void showCommonNotice(Context context, String channelId, int id, String message) {
        String soundUri = null;
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(channelId)) {
            switch (channelId) {
                case DEFAULT_NOTICE_CHANNEL_ID:
                    soundUri = DEFAULT_NOTICE_SOUND_URI_NAME;
                    break;
                case CAR_COME_CHANNEL_ID:
                    soundUri = CAR_COME_SOUND_URI_NAME;
                    break;
            }
            createNoticeChannel(context, channelId);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(context, MainActivity.class);
            intent.setComponent(cn);
            // NEW_TASK is required because a PendingIntent starts the activity outside any
            // existing activity; CLEAR_TOP and RESET_TASK_IF_NEEDED bring the existing task to
            // MainActivity instead of stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Request code 0 with FLAG_UPDATE_CURRENT means all notices share one PendingIntent,
            // updated in place on each call.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            String title = context.getString(R.string.e120_app_name);

            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(message);
            style.setBigContentTitle(title);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setContentText(message)
                    .setStyle(style)
                    .setNumber(20)
                    .setTicker(message)   //第一次提示消息的时候显示在通知栏上
                    .setWhen(System.currentTimeMillis())
                    // 设置通知小ICON
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            // Vibration and lights come from the system defaults; a sound is added only for the
            // two known channels, either the full system default set when PushHelper reports
            // hasDefaultSound or the app's raw resource. On 8.0+ the channel's own sound governs
            // instead.
            if (!TextUtils.isEmpty(soundUri)) {
                if (PushHelper.getInstance().hasDefaultSound()) {
                    builder.setDefaults(Notification.DEFAULT_ALL);
                } else {
                    builder.setSound(findUri(context, soundUri));
                }
            }
            Notification notification = builder.build();
            // FLAG_AUTO_CANCEL removes the notice when the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            if (manager != null) {
                manager.notify(id, notification);
            }
        }
    }

    /**
     * 寻找应用 raw 目录里的声音资源
     */
    private static Uri findUri(Context context, String name) {
        // Returns an android.resource URI for a raw resource of this name in the app package, or
        // null when none exists or the lookup throws; getIdentifier returns 0 for a missing name.
        Uri uri = null;
        try {
            if (context.getResources().getIdentifier(name, "raw", context.getPackageName()) != 0) {
                uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + name);
                Log.d("NotificationsUtils", "found sound uri:" + uri);
            } else {
                Log.w("NotificationsUtils", "not sound susu:" + name);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return uri;
    }


}
