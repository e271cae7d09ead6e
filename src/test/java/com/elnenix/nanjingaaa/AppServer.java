package com.elnenix.nanjingaaa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnenix.nanjingaaa.constant.Constant;

import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.rules.ExternalResource;

/**
 * MockWebServers on this machine in place of the app's servers and WeChat's. Java's proxy settings route the
 * app's fixed hosts to them: https through {@code tls}, whose certificate (app-server.p12) the pom makes the
 * tests' trust store, and plain http through {@code server}, at which the WeChat URLs in Constant point. Answers are
 * matched on {@link #line}.
 */
public class AppServer extends ExternalResource {
    private final MockWebServer server = new MockWebServer();
    private final MockWebServer tls = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final BlockingQueue<RecordedRequest> requests = new LinkedBlockingQueue<>();

    /** Answers requests whose {@link #line} contains {@code part} with {@code json}. */
    public AppServer answer(String part, String json) {
        answers.put(part, json);
        return this;
    }

    @Override
    protected void before() throws Throwable {
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) {
                    return new MockResponse();
                }
                requests.add(request);
                for (Map.Entry<String, String> answer : answers.entrySet()) {
                    if (line(request).contains(answer.getKey())) {
                        return new MockResponse().setBody(answer.getValue());
                    }
                }
                return new MockResponse().setResponseCode(404);
            }

            @Override
            public MockResponse peek() {
                // Only the tls server reads this policy: it answers one CONNECT and then speaks TLS.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        };
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(getClass().getResourceAsStream("/app-server.p12"), "changeit".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        tls.useHttps(context.getSocketFactory(), true);
        tls.setProtocolNegotiationEnabled(false);
        for (MockWebServer each : new MockWebServer[]{server, tls}) {
            each.setDispatcher(dispatcher);
            each.start();
        }
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("https.proxyHost", tls.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(tls.getPort()));
        Constant.WXUrl = server.url("/sns/oauth2/access_token").toString();
        Constant.WXUserUrl = server.url("/sns/userinfo").toString();
        Constant.unionUrl = server.url("/union").toString();
    }

    @Override
    protected void after() {
        for (String property : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(property);
        }
        try {
            server.shutdown();
            tls.shutdown();
        } catch (Exception ignored) {
        }
    }

    /** The method and the URL as the app asked for it: "GET https://www.alpha-host.example/mp3/fengqian1.php?…". */
    public static String line(RecordedRequest request) {
        String origin = request.getHandshake() != null ? "https://" + request.getHeader("Host") : "";
        return request.getMethod() + " " + origin + request.getPath();
    }

    /** The next request whose {@link #line} contains {@code part}, waiting up to 5 s. */
    public RecordedRequest take(String part) throws InterruptedException {
        RecordedRequest request;
        while ((request = requests.poll(5, TimeUnit.SECONDS)) != null) {
            if (line(request).contains(part)) {
                return request;
            }
        }
        throw new AssertionError("no request for " + part);
    }

    /** Runs the main looper until {@code done} holds, for up to 5 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
