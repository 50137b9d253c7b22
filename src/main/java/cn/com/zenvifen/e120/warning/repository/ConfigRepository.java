/*
 * Process-wide source of configuration calls: getInstance creates the single instance and sets its
 * API URL, and getAppVersionInfo posts to the config module through HttpClientHelper.
 */
package cn.com.zenvifen.e120.warning.repository;

import android.content.Context;

import cn.com.zenvifen.e120.warning.common.Constant;
import cn.com.zenvifen.e120.warning.model.BaseRequest;
import cn.com.zenvifen.e120.warning.model.BaseResponse;
import cn.com.zenvifen.e120.warning.model.GetAppVersionInfoArgs;
import cn.com.zenvifen.e120.warning.model.GetAppVersionInfoResModel;
import cn.com.zenvifen.e120.warning.network.HttpClientHelper;

import io.reactivex.Observable;

public class ConfigRepository {

    private Context context;

    private String apiUrl;

    private static ConfigRepository INSTANCE = null;

    private final static String API_MODULE = "config";

    public ConfigRepository(Context context) {
        this.context = context;
    }

    public static ConfigRepository getInstance(Context context, String apiUrl) {

        // Only the first call's context and URL are kept; an instance made with the public
        // constructor has no API URL.
        if (INSTANCE == null) {

            INSTANCE = new ConfigRepository(context);

            INSTANCE.apiUrl = apiUrl;
        }

        return INSTANCE;
    }

    public Observable<BaseResponse<GetAppVersionInfoResModel>> getAppVersionInfo() {

        GetAppVersionInfoArgs argsModel = new GetAppVersionInfoArgs();
        BaseRequest req = new BaseRequest<>(argsModel,"");
        // Returns a stream that, once subscribed, posts a fresh GetAppVersionInfoArgs to
        // /master/config/ followed by the GET_APP_VERSION_INFO code, and yields the reply typed as
        // GetAppVersionInfoResModel.
        return HttpClientHelper.MasterApi(apiUrl, API_MODULE, Constant.ApiCode.GET_APP_VERSION_INFO,req, GetAppVersionInfoResModel.class);
    }
}
