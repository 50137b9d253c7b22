/*
 * Result message for a WebView call: a result code plus a typed payload, built directly or parsed
 * from JSON, then turned into a Gson tree.
 */
package cn.com.zenvifen.e120.warning.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class WVJSCallbackResponse<T> {
    /**
     * WebView回调字段
     */
    public String resultCode;
    public T obj;

    public WVJSCallbackResponse(String resultCode, T obj) {
        this.resultCode = resultCode;
        this.obj = obj;
    }

    public WVJSCallbackResponse(String jsonStr, Class<T> cls) {
        JsonObject jsonObject = new Gson().fromJson(jsonStr, JsonObject.class);
        // resultCode must be present as a string; if obj is absent, Gson returns a null obj.
        resultCode = jsonObject.get("resultCode").getAsString();
        JsonElement jsonElement = jsonObject.get("obj");
        obj = new Gson().fromJson(jsonElement, cls);
    }

    public JsonElement toJsonTree() {
        return new Gson().toJsonTree(this);
    }
}
