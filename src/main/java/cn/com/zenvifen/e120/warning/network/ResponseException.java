/*
 * Carries a result code and MsgModel for a failed request, and maps any Throwable from the request
 * pipeline into this form, so the UI gets one code plus a displayable prompt.
 */
package cn.com.zenvifen.e120.warning.network;

import android.util.Log;

import cn.com.zenvifen.e120.warning.model.MsgModel;

import java.io.IOException;

import retrofit2.HttpException;

public class ResponseException extends Exception {

    int resultCode;

    MsgModel resultMessage;

    public ResponseException(int resultCode, MsgModel resultMessage) {
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
        // resultMessage must be non-null; its error text becomes the message of the cause.
        initCause(new Throwable(resultMessage.error));
    }

    public int getResultCode() {
        return resultCode;
    }

    public MsgModel getResultMessage() {
        return resultMessage;
    }

    public static ResponseException convertThrowable(Throwable throwable) {

        ResponseException exception = null;
        throwable.printStackTrace();
        // Server-reported failures from BaseRxJavaObservableCall keep their own retcode.
        if (throwable instanceof ResponseException) {
            exception = (ResponseException) throwable;
        } else {
            Log.e("convertThrowable", String.valueOf(throwable.getMessage()));
            if (throwable instanceof HttpException) {
                MsgModel msgModel = new MsgModel();
                msgModel.error = throwable.getMessage();
                int code = ((HttpException) throwable).code();
                // A 401 maps to -100 with a prompt saying authentication expired and asking to log
                // in again; any other HTTP status, e.g. 500, maps to -5 with a
                // server-connection-failed prompt.
                if (code == 401) {
                    msgModel.prompt = "身份验证过期，请重新登录";
                    exception = new ResponseException(-100, msgModel);
                } else {
                    msgModel.prompt = "服务器连接失败";
                    exception = new ResponseException(-5, msgModel);
                }
            } else if (throwable instanceof IOException) {
                MsgModel msgModel = new MsgModel();
                msgModel.error = throwable.getMessage();
                msgModel.prompt = "网络超时，请重试";
                exception = new ResponseException(-6, msgModel);
            } else {
                MsgModel msgModel = new MsgModel();
                msgModel.error = throwable.getMessage();
                msgModel.prompt = "未知错误,请重试";
                exception = new ResponseException(-7, msgModel);
            }
        }
        return exception;
    }
}
