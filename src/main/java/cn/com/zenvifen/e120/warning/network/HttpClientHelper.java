/*
 * Keeps one process-wide HttpClient for IMainRestService and offers MasterApi, which posts a
 * request to a module and API code and wraps the reply through BaseRxJavaObservableCall for the
 * caller's model class.
 */
package cn.com.zenvifen.e120.warning.network;

import cn.com.zenvifen.e120.warning.model.BaseRequest;
import cn.com.zenvifen.e120.warning.model.BaseResponse;

import io.reactivex.Observable;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClientHelper {

    static HttpClient<IMainRestService> httpClient;

    /**
     * The first call's URL and TLS settings are kept; later calls return the cached client and
     * ignore their arguments.
     */
    public static HttpClient<IMainRestService> getHttpClient(String apiUrl, SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        if (httpClient != null) {
            return httpClient;
        }
        httpClient = new HttpClient<>(apiUrl,IMainRestService.class,sslSocketFactory,trustManager);
        return httpClient;
    }

    public static <T> Observable<BaseResponse<T>> MasterApi(String apiUrl, String module, String apiCode, BaseRequest argsModel, Class<T> resModel) {

        Observable ob = getHttpClient(apiUrl,null,null).getService().MasterApi(module, apiCode,argsModel);
        BaseRxJavaObservableCall<T> rxCall = new BaseRxJavaObservableCall<>(resModel);
        return rxCall.Map(ob);
    }

}
