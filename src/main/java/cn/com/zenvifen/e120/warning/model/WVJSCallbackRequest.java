/*
 * Carries a function name and arguments between native code and a WebView script: one constructor
 * parses an incoming JSON string, the other builds an outgoing message that toJsonTree serialises.
 */
package cn.com.zenvifen.e120.warning.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class WVJSCallbackRequest<T> {
    public String functionName;
    public T args;
    public JsonElement jsonArgs;

    //解析WebView端返回的字符串
    public WVJSCallbackRequest(String jsonStr, Class<T> cls) {
        // The JSON must be an object with a string functionName; a missing key makes get return
        // null, and getAsString then throws.
        JsonObject jsonObject = new Gson().fromJson(jsonStr, JsonObject.class);
        functionName = jsonObject.get("functionName").getAsString();
        JsonElement jsonElement = jsonObject.get("args");
        args = new Gson().fromJson(jsonElement, cls);
    }

    //生成需要传给WebView端的字符串
    public WVJSCallbackRequest(String functionName, T args) {
        this.functionName = functionName;
        this.args = args;
    }

    public static String getFunctionName(String jsonStr) {
        JsonObject jsonObject = new Gson().fromJson(jsonStr, JsonObject.class);
        return jsonObject.get("functionName").getAsString();
    }

    /**
     * Serialises the public fields; jsonArgs is left null by both constructors, and Gson omits
     * null fields by default.
     */
    public JsonElement toJsonTree() {
        return new Gson().toJsonTree(this);
    }
}
