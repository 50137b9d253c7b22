/*
 * Public-field holder that Gson can fill from a reply payload, for example through
 * BaseResponse.setModel.
 */
package cn.com.zenvifen.e120.warning.model;

public class GetAppVersionInfoResModel {
    public int versionId;
    public int versionStatus;
    public int build;
    public String version;
    public String remark;
    public String appUrl;
    public String linkUrl;
    public int isForced;
    public int source;
    public String addTime;
    public String updateTime;
}
