/*
 * Shows that an HTTP 401 from the server reaches LaunchPresenterListener as failure code -100 with
 * its re-login message. It swaps HttpClientHelper's shared client for one aimed at a local
 * HttpServer that answers every path with 401. It then runs a version check and waits on the main
 * looper for the failure callback. The finally block restores the original client and stops the
 * server, so later tests see the app's usual client.
 */
package cn.com.zenvifen.e120.warning.network;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import cn.com.zenvifen.e120.warning.TestSupport;
import cn.com.zenvifen.e120.warning.listener.LaunchPresenterListener;
import cn.com.zenvifen.e120.warning.model.GetAppVersionInfoResModel;
import cn.com.zenvifen.e120.warning.presenter.LaunchPresenter;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HttpClientHelperTest {
    /**
     * Null until the failure callback runs, which the wait below checks.
     */
    private Integer failureCode;
    private String failureMsg;

    @Test
    public void expiredLoginReachesListenerAsMinus100() throws Exception {
        // Called first so the API url is set for any code that builds the app's client.
        TestSupport.backend();
        // Port 0 lets the system pick a free port, which is read back when the client url is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Length -1 sends the status with no body.
                exchange.sendResponseHeaders(401, -1);
                exchange.close();
            }
        });
        server.start();
        // The app keeps one client for its whole run; this test points it at a server that answers 401.
        HttpClient<IMainRestService> appClient = HttpClientHelper.httpClient;
        // Replacing the static field is what routes LaunchPresenter's request to the local server.
        HttpClientHelper.httpClient = new HttpClient<>("http://127.0.0.1:" + server.getAddress().getPort(), IMainRestService.class);
        try {
            new LaunchPresenter(new LaunchPresenterListener() {
                @Override
                public void showLoadingProgress() {
                }

                @Override
                public void hideLoadingProgress() {
                }

                @Override
                public void getAppVersionInfoSuccess(GetAppVersionInfoResModel resModel) {
                }

                @Override
                public void getAppVersionInfoFailure(int code, String failMsg) {
                    failureCode = code;
                    failureMsg = failMsg;
                }
            }, Injection.provideConfigRepository(RuntimeEnvironment.getApplication())).getAppVersionInfo();
            TestSupport.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The callback arrives on the main looper, so idleUntil keeps running it until
                    // the code is set.
                    return failureCode != null;
                }
            });
            assertEquals(-100, failureCode.intValue());
            assertEquals("身份验证过期，请重新登录", failureMsg);
        } finally {
            HttpClientHelper.httpClient = appClient;
            server.stop(0);
        }
    }
}
