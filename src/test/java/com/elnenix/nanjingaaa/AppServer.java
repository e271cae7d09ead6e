package com.elnenix.nanjingaaa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnenix.nanjingaaa.constant.Constant;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.rules.ExternalResource;

/**
 * A MockWebServer on this machine in place of the app's servers and WeChat's. Java's proxy settings route the
 * app's fixed hosts to it, and the WeChat URLs in Constant point at it. Answers are matched on the request line,
 * which holds the whole URL of a proxied request.
 */
public class AppServer extends ExternalResource {
    public final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    /** Answers requests whose request line contains {@code part} with {@code json}. */
    public AppServer answer(String part, String json) {
        answers.put(part, json);
        return this;
    }

    @Override
    protected void before() throws Throwable {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (Map.Entry<String, String> answer : answers.entrySet()) {
                    if (request.getRequestLine().contains(answer.getKey())) {
                        return new MockResponse().setBody(answer.getValue());
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Constant.WXUrl = server.url("/sns/oauth2/access_token").toString();
        Constant.WXUserUrl = server.url("/sns/userinfo").toString();
        Constant.unionUrl = server.url("/union").toString();
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    /** The next request whose request line contains {@code part}, waiting up to 5 s. */
    public RecordedRequest take(String part) throws InterruptedException {
        RecordedRequest request;
        while ((request = server.takeRequest(5, TimeUnit.SECONDS)) != null) {
            if (request.getRequestLine().contains(part)) {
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
