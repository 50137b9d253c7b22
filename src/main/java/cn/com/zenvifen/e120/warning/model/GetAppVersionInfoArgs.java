/*
 * Arguments for the version lookup; build defaults to 24, the same app version the device strings
 * report, and source to 20.
 */
package cn.com.zenvifen.e120.warning.model;

public class GetAppVersionInfoArgs {
    private int build = 24;
    private int source = 20;

    public int getBuild() {
        return build;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
