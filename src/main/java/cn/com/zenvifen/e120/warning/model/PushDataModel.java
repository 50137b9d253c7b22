/*
 * Wraps one push payload string; data has no getter.
 */
package cn.com.zenvifen.e120.warning.model;

public class PushDataModel {
    private String data;

    public PushDataModel(String pushData) {
        this.data = pushData;
    }
}
