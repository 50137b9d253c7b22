/*
 * Declares one POST endpoint: module and apiCode fill the path, which the leading slash roots at
 * the host of the base URL, and reqModel is sent as the body.
 */
package cn.com.zenvifen.e120.warning.network;

import cn.com.zenvifen.e120.warning.model.BaseRequest;
import cn.com.zenvifen.e120.warning.model.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IMainRestService {
    @POST("/master/{module}/{apiCode}")
    Observable<BaseResponse> MasterApi(@Path("module") String module, @Path("apiCode") String apiCode, @Body BaseRequest reqModel);
}
