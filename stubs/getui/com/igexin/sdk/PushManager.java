/*
 * Stand-in for the GeTui push SDK (com.igexin.sdk), which no registry serves. Only what the app
 * calls: initialize gives this device a client id, getClientid returns it, and feedback is
 * accepted once the SDK is initialised. No message reaches a real push server.
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }

    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return clientId != null;
    }
}
