/*
 * Fetches the app version info for the launch screen and reports loading, success or failure to a
 * listener on the main thread. Each subscription is added to mSubscriptions, so unSubscribe
 * cancels an in-flight request and no further callbacks arrive. Every listener call is
 * null-checked, so a null listener simply discards results.
 */
package cn.com.zenvifen.e120.warning.presenter;

import cn.com.zenvifen.e120.warning.listener.LaunchPresenterListener;
import cn.com.zenvifen.e120.warning.model.BaseResponse;
import cn.com.zenvifen.e120.warning.model.GetAppVersionInfoResModel;
import cn.com.zenvifen.e120.warning.network.ResponseException;
import cn.com.zenvifen.e120.warning.repository.ConfigRepository;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class LaunchPresenter {

    private LaunchPresenterListener listener;

    private ConfigRepository configRepository;

    protected CompositeDisposable mSubscriptions;

    {
        // Runs before the constructor body, so the container exists for every instance.
        mSubscriptions = new CompositeDisposable();
    }

    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear disposes the current subscriptions but leaves the container usable for later
            // requests.
            mSubscriptions.clear();
        }
    }

    public LaunchPresenter(LaunchPresenterListener listener, ConfigRepository configRepository) {

        this.listener = listener;
        this.configRepository = configRepository;
    }

    public void getAppVersionInfo() {
        // 请求中
        if (listener != null) {
            listener.showLoadingProgress();
        }

        // The request starts only on subscribe; callbacks are delivered on the Android main
        // thread.
        configRepository.getAppVersionInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse<GetAppVersionInfoResModel>>() {
            @Override
            public void onComplete() {
                // 请求结束
                if (listener != null) {
                    // On success the progress is hidden here, after onNext, rather than in onNext
                    // itself.
                    listener.hideLoadingProgress();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

                mSubscriptions.add(d);
            }

            @Override
            public void onError(Throwable throwable) {

                // Every error becomes a code and a prompt; e.g. an HTTP 401 reports -100 with its
                // log-in-again prompt, and a timeout reports -6.
                ResponseException exception = ResponseException.convertThrowable(throwable);
                if (listener != null) {
                    listener.hideLoadingProgress();
                    listener.getAppVersionInfoFailure(exception.getResultCode(), exception.getResultMessage().prompt);
                }
            }

            @Override
            public void onNext(BaseResponse<GetAppVersionInfoResModel> getAppVersionInfoResModelBaseResponse) {
                // Failed server replies arrive as errors, so this branch catches a reply that
                // passed the success check but carries no model; the code falls back to -1 and the
                // prompt to an empty string when the response or its msg is missing.
                if (getAppVersionInfoResModelBaseResponse == null || getAppVersionInfoResModelBaseResponse.model == null) {
                    // 请求失败
                    if (listener != null) {
                        listener.getAppVersionInfoFailure(getAppVersionInfoResModelBaseResponse == null ? -1 : getAppVersionInfoResModelBaseResponse.retcode, getAppVersionInfoResModelBaseResponse == null || getAppVersionInfoResModelBaseResponse.msg == null ? "" : getAppVersionInfoResModelBaseResponse.msg.prompt);
                    }
                } else {
                    // 请求成功
                    if (listener != null) {
                        listener.getAppVersionInfoSuccess(getAppVersionInfoResModelBaseResponse.model);
                    }
                }
            }
        });
    }
}
