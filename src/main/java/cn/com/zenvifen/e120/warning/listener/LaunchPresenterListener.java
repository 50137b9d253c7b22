/*
 * Callbacks a launch view implements so a presenter can toggle loading and report the version
 * lookup result or failure code.
 */
package cn.com.zenvifen.e120.warning.listener;

import cn.com.zenvifen.e120.warning.model.GetAppVersionInfoResModel;

public interface LaunchPresenterListener {
    void showLoadingProgress();

    void hideLoadingProgress();

    void getAppVersionInfoSuccess(GetAppVersionInfoResModel resModel);

    void getAppVersionInfoFailure(int code, String failMsg);
}
