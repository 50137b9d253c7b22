/*
 * Wraps a response stream for one model class: every response is tagged with that class, passed on
 * when it reports success, and otherwise turned into a ResponseException, so failures reach
 * onError rather than onNext.
 */
package cn.com.zenvifen.e120.warning.network;

import cn.com.zenvifen.e120.warning.model.BaseResponse;
import cn.com.zenvifen.e120.warning.model.MsgModel;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class BaseRxJavaObservableCall<T>{

    Class<T> dataModel;

    public BaseRxJavaObservableCall(Class<T> dataModel) {
        this.dataModel = dataModel;
    }

    /**
     * Subscribes upstream on a new thread and runs the check on the io scheduler; callers choose
     * the thread for results themselves.
     */
    public Observable<BaseResponse<T>> Map(Observable<BaseResponse<T>> o){
        return o.subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse<T>, Observable<BaseResponse<T>>>() {
                    @Override
                    public Observable<BaseResponse<T>> apply(BaseResponse<T> baseResponse) {
                        baseResponse.setModel(dataModel);
                        if (baseResponse.isSuccess()) {
                            return Observable.just(baseResponse);
                        } else {
                            // A failed response must carry a non-null msg; its error and prompt
                            // are copied together with retcode.
                            MsgModel msgModel = new MsgModel();
                            msgModel.error = baseResponse.msg.error;
                            msgModel.prompt = baseResponse.msg.prompt;
                            return Observable.error(new ResponseException(baseResponse.retcode, msgModel));
                        }
                    }
                });
    }
}
