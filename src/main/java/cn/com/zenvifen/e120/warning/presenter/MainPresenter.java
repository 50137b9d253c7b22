/*
 * Holds the main screen's listener and ConfigRepository along with a subscription container; it
 * issues no requests itself, and unSubscribe only clears whatever has been added to
 * mSubscriptions.
 */
package cn.com.zenvifen.e120.warning.presenter;

import cn.com.zenvifen.e120.warning.listener.MainPresenterListener;
import cn.com.zenvifen.e120.warning.repository.ConfigRepository;

import io.reactivex.disposables.CompositeDisposable;

public class MainPresenter {

    private MainPresenterListener listener;

    private ConfigRepository configRepository;

    protected CompositeDisposable mSubscriptions;

    {
        mSubscriptions = new CompositeDisposable();
    }

    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    public MainPresenter(MainPresenterListener listener, ConfigRepository configRepository) {
        this.listener = listener;
        this.configRepository = configRepository;
    }
}
