/*
 * Holds a push client id, a push-way name and a device description built once in the constructor;
 * the setters change only the first two, so deviceInfo keeps its construction-time value.
 */
package cn.com.zenvifen.e120.warning.model;

import android.os.Build;

public class PushModel {
    private String clientId;
    private String pushWay;
    private String deviceInfo;

    public PushModel(String clientId, String pushWay) {
        this.clientId = clientId;
        this.pushWay = pushWay;
        deviceInfo = getDeviceInfo();
    }

    private String getDeviceInfo() {
        int appVersionCode = 24;

        String deviceOs = "Android";
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String mobileModel = Build.MODEL;
        int osVersionCode = Build.VERSION.SDK_INT;
        String osRelease = Build.VERSION.RELEASE;

        // Like BaseRequest's string but adds manufacturer and brand, labels the model "Model"
        // instead of "MobileType", and again fixes the app version at 24.
        return String.format("OS:%s;Manufacturer:%s;Brand:%s;Model:%s;MobileSDK:%d;OSRelease:%s;AppVersionCode:%d", deviceOs, manufacturer, brand, mobileModel, osVersionCode, osRelease, appVersionCode);
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPushWay() {
        return pushWay;
    }

    public void setPushWay(String pushWay) {
        this.pushWay = pushWay;
    }
}
