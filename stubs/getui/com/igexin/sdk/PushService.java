/*
 * Stand-in for the GeTui push SDK's PushService: the service the app declares for the SDK. It
 * holds no push connection.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
