/*
 * Builds the request envelope for the server: Gson turns the typed argument object into a JSON
 * tree, stored with the token, a fixed dispatcher channel and a device description.
 */
package cn.com.zenvifen.e120.warning.model;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class BaseRequest<T> {
    private JsonElement args;
    private String channel;
    private String token;
    private String deviceinfo;

    public BaseRequest(T obj, String token) {
        this.args = new Gson().toJsonTree(obj);
        this.token = token;
        deviceinfo = getDeviceInfo();
        this.channel = "dispatcher";
    }

    private String getDeviceInfo() {
        int appVersionCode = 24;

        String deviceOs = "Android";
        String mobileModel = Build.MODEL;
        int osVersionCode = Build.VERSION.SDK_INT;
        String osRelease = Build.VERSION.RELEASE;

        // Yields e.g. "OS:Android;MobileType:<model>;MobileSDK:33;OSRelease:13;AppVersionCode:24",
        // with the app version fixed at 24 rather than read from the package.
        return String.format("OS:%s;MobileType:%s;MobileSDK:%d;OSRelease:%s;AppVersionCode:%d", deviceOs, mobileModel, osVersionCode, osRelease, appVersionCode);
    }
}
