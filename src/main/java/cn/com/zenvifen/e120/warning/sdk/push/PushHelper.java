/*
 * Starts the Getui push SDK and keeps the client id and device token that the push intent service
 * reports back through the two setters, so later calls can read them without waiting on the SDK.
 * The instance is created lazily and shared by the whole process. getPushModel prefers the cached
 * client id and otherwise asks the SDK. hasDefaultSound decides from the token's prefix and the OS
 * level. The static channel setup runs only on HUAWEI devices.
 */
package cn.com.zenvifen.e120.warning.sdk.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.com.zenvifen.e120.warning.common.Constant;
import cn.com.zenvifen.e120.warning.model.PushModel;

import com.igexin.sdk.PushManager;

public class PushHelper {
    private static final String TAG = "PushHelper";

    private static final String PUSH_ID_SPLIT = ",";

    /**
     * Stays null until setDeviceToken runs, and hasDefaultSound returns false while it is null or
     * empty.
     */
    private String deviceToken = null;
    private String gtClientId = null;

    /**
     * Volatile so that the double-checked locking below hands other threads a fully built
     * instance.
     */
    private static volatile PushHelper instance = null;
    private PushHelper() {}

    public static PushHelper getInstance() {
        if (instance == null) {
            synchronized (PushHelper.class) {
                // Checked again under the lock so two threads that both saw null cannot each
                // create an instance.
                if (instance == null) {
                    instance = new PushHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Hands the SDK the application context whatever kind of Context the caller passes.
     */
    public void register(Context context) {
        /**
         * 初始化个推
         */
        PushManager.getInstance().initialize(
                context.getApplicationContext());
    }

    /**
     * A null or empty id from the SDK becomes "", so PushModel never gets a null id, and the push
     * way is always GE_TUI.
     */
    public PushModel getPushModel(Context context) {
        if (!TextUtils.isEmpty(gtClientId)) {
            return new PushModel(gtClientId, Constant.PushWay.GE_TUI);
        }

        String clientId = PushManager.getInstance().getClientid(context);
        return new PushModel(TextUtils.isEmpty(clientId) ? "" : clientId,
                Constant.PushWay.GE_TUI);
    }

    /**
     * The context is not used; the answer comes only from the stored device token.
     */
    public boolean isNoticeSoundSet(Context context) {
        return hasDefaultSound();
    }

    /**
     * Example: the token "HW_x" gives true on API 27 but false on API 28, because the check is
     * strictly below P.
     */
    public boolean hasDefaultSound() {
        if (TextUtils.isEmpty(deviceToken))
            return false;

        if (deviceToken.startsWith("VV_") || deviceToken.startsWith("OP_")) {
            return true;
        }

        if (deviceToken.startsWith("HW_") && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return true;
        }

        return false;
    }

    /**
     * Runs only when the manufacturer string is exactly "HUAWEI" and the API level is above P. Any
     * exception from creating the channels is swallowed.
     */
    public static void appInitNoticeChannel(Context context) {
        if (!TextUtils.equals(Build.MANUFACTURER, "HUAWEI")) {
            return;
        }

        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                NotificationsUtils.createNoticeChannel(context, NotificationsUtils.DEFAULT_NOTICE_CHANNEL_ID);
                NotificationsUtils.createNoticeChannel(context, NotificationsUtils.CAR_COME_CHANNEL_ID);

            }
        } catch (Exception ignored) {}

    }

    public void setGtClientId(String gtClientId) {
        this.gtClientId = gtClientId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
