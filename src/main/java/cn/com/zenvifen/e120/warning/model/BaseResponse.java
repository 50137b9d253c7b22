/*
 * Reply envelope whose raw obj payload becomes a typed model only when setModel is called; model
 * stays null until then.
 */
package cn.com.zenvifen.e120.warning.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class BaseResponse<T> {
    public int retcode;
    public JsonElement obj;//json字符串
    public T model;
    public MsgModel msg;

    public void setModel(Class<T> c) {
        model = new Gson().fromJson(obj, c);
    }

    /**
     * Only retcode 1 counts as success.
     */
    public boolean isSuccess() {
        return retcode == 1;
    }
}
