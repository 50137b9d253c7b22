/*
 * Receives Getui SDK callbacks for the app. Client id and device token callbacks store their
 * values in the PushHelper singleton, which later answers push-model and sound queries from them.
 * Each pass-through message is first acknowledged to the SDK. Its raw payload then goes to
 * PushEventHelper, and for three message types a local notification is shown. Of the other
 * callbacks, only the device-token one calls the superclass; none does anything further.
 */
package cn.com.zenvifen.e120.warning.sdk.push.getui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.com.zenvifen.e120.warning.sdk.push.NotificationsUtils;
import cn.com.zenvifen.e120.warning.sdk.push.PushEventHelper;
import cn.com.zenvifen.e120.warning.sdk.push.PushHelper;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class E120GTIntentService extends GTIntentService {

    /**
     * This callback has an empty body, like the online-state, notification-arrived and
     * notification-clicked callbacks.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     * 透传消息实时回调
     * @param context
     * @param transmitMessage
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage transmitMessage) {
        // These ids are read only for the debug log, except taskid and messageid, which the
        // feedback call also uses.
        String appid = transmitMessage.getAppid();
        String taskid = transmitMessage.getTaskId();
        String messageid = transmitMessage.getMessageId();
        String pkg = transmitMessage.getPkgName();
        String cid = transmitMessage.getClientId();

        Log.d(TAG, "onReceiveMessageData -> " + "appId = " + appid + "\ntaskId = " + taskid + "\nmessageId = " + messageid + "\npkg = " + pkg + "\ncid = "
                + cid);

        // The feedback is sent before the payload is handled, and its result is only logged.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        byte[] payload = transmitMessage.getPayload();
        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
            // Listeners still get an event, with an empty string, when no payload arrived.
            PushEventHelper.getInstance().sendPushMsg("");
        } else {
            // Bytes are decoded with the platform's default charset.
            String data = new String(payload);
            Log.d(TAG, "receiver payload = " + data);
            // The raw text is forwarded before JSON parsing, so listeners get it even when it is
            // not valid JSON.
            PushEventHelper.getInstance().sendPushMsg(data);

            try {
                JSONObject jsonObject = new JSONObject(data);
                // getString throws when "type" or "message" is missing, which skips the
                // notification through the catch below.
                String type = jsonObject.getString("type");
                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    // Example: type "ABOUT_TO_ARRIVE" uses the car-come channel, while
                    // "UPDATE_RESCUE_LOCATION" or "INTERNAL_DOCTOR_PUBLISH" uses the default
                    // channel. Any other type shows nothing.
                    if (TextUtils.equals(type, "ABOUT_TO_ARRIVE")
                    || TextUtils.equals(type, "UPDATE_RESCUE_LOCATION")
                    || TextUtils.equals(type, "INTERNAL_DOCTOR_PUBLISH")) {
                        NotificationsUtils.showCommonNotice(this,
                                (TextUtils.equals(type, "ABOUT_TO_ARRIVE") ?
                                        NotificationsUtils.CAR_COME_CHANNEL_ID :
                                        NotificationsUtils.DEFAULT_NOTICE_CHANNEL_ID),
                                1, message);
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only printed, and the payload has already been forwarded by
                // then.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取个推clientid
     * @param context
     * @param clientId
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientId);

        // Cached so getPushModel can return it without asking the SDK.
        PushHelper.getInstance().setGtClientId(clientId);
    }

    /**
     * clientid状态改变实时回调
     * @param context
     * @param online
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    /**
     * 获取设备 pushToken 实时回调
     * @param context
     * @param deviceToken
     */
    @Override
    public void onReceiveDeviceToken(Context context, String deviceToken) {
        super.onReceiveDeviceToken(context, deviceToken);
        Log.e(TAG, "onReceiveDeviceToken -> " + "deviceToken = " + deviceToken);

        // The stored token's prefix later decides PushHelper.hasDefaultSound.
        PushHelper.getInstance().setDeviceToken(deviceToken);
    }

    /**
     * 通知到达实时回调
     * @param context
     * @param gtNotificationMessage
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    /**
     * 通知点击实时回调
     * @param context
     * @param gtNotificationMessage
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    /**
     * Command results are ignored; the body is empty.
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }
}
