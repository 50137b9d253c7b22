/*
 * Callbacks a main view implements so a presenter can toggle loading.
 */
package cn.com.zenvifen.e120.warning.listener;

public interface MainPresenterListener {
    void showLoadingProgress();

    void hideLoadingProgress();
}
