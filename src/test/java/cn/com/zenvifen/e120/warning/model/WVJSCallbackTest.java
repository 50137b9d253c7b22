/*
 * Checks the JSON messages exchanged with the WebView: a request carries functionName and args,
 * and a response carries resultCode and obj. Each can be parsed from a string or built from a
 * model. Comparing parsed JsonElement trees makes the checks ignore key order and spacing.
 */
package cn.com.zenvifen.e120.warning.model;

import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class WVJSCallbackTest {

    @Test
    public void requestParsesWebViewStringAndBuildsOneCarryingPushData() {
        String fromWebView = "{\"functionName\":\"getPushData\",\"args\":{\"data\":\"车辆已出发\"}}";
        assertEquals("getPushData", WVJSCallbackRequest.getFunctionName(fromWebView));
        WVJSCallbackRequest<PushDataModel> parsed = new WVJSCallbackRequest<>(fromWebView, PushDataModel.class);
        assertEquals("getPushData", parsed.functionName);
        // Turning the parsed request back into a tree must give the input unchanged.
        assertEquals(JsonParser.parseString(fromWebView), parsed.toJsonTree());

        WVJSCallbackRequest<PushDataModel> toWebView = new WVJSCallbackRequest<>("onPushData", new PushDataModel("救护车即将到达"));
        assertEquals(JsonParser.parseString("{\"functionName\":\"onPushData\",\"args\":{\"data\":\"救护车即将到达\"}}"),
                toWebView.toJsonTree());
    }

    @Test
    public void responseBuildsAndParsesBothWays() {
        WVJSCallbackResponse<PushDataModel> built = new WVJSCallbackResponse<>("1", new PushDataModel("救护车即将到达"));
        String json = built.toJsonTree().toString();
        assertEquals(JsonParser.parseString("{\"resultCode\":\"1\",\"obj\":{\"data\":\"救护车即将到达\"}}"), built.toJsonTree());

        WVJSCallbackResponse<PushDataModel> parsed = new WVJSCallbackResponse<>(json, PushDataModel.class);
        assertEquals("1", parsed.resultCode);
        assertEquals(built.toJsonTree(), parsed.toJsonTree());

        // A response without obj parses with obj null.
        assertNull(new WVJSCallbackResponse<>("{\"resultCode\":\"0\"}", PushDataModel.class).obj);
    }
}
