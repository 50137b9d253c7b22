/*
 * Builds one Retrofit service of the given interface over an OkHttp client, with Gson for bodies
 * and RxJava 2 adapters so service methods can return Observables; the service is created once in
 * the constructor and handed out by getService.
 */
package cn.com.zenvifen.e120.warning.network;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient<T>{

    private Retrofit retrofit;

    private T service;

    public HttpClient(String apiUrl, Class<T> dataService){
        this(apiUrl, dataService, null, null);
    }

    public HttpClient(String apiUrl, Class<T> dataService, SSLSocketFactory sslSocketFactory, X509TrustManager trustManager){
        OkHttpClient.Builder okb = new OkHttpClient.Builder();
        // Read and write each time out after five minutes; the connect timeout keeps OkHttp's
        // default.
        okb.writeTimeout(5, TimeUnit.MINUTES).readTimeout(5, TimeUnit.MINUTES);
        // Custom TLS is applied only when both the socket factory and the trust manager are given;
        // otherwise the platform default is used.
        if(sslSocketFactory != null && trustManager !=null){
            okb.sslSocketFactory(sslSocketFactory,trustManager);
        }
        OkHttpClient client = okb.build();
        this.retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();

        this.service = this.retrofit.create(dataService);
    }

    public T getService(){
        return this.service;
    }
}
