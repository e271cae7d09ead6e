/*
 * Rewrites each outgoing request's scheme, host and port according to its "domain" header before
 * passing it on. The path and query of the original URL are kept.
 */
package com.elnenix.nanjingaaa.network;

import com.elnenix.nanjingaaa.utils.SystemUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DomainSwitchInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(buildRequest(chain));
    }

    /**
     * 根据请求头 "domain" 切换请求的 scheme、host 和 port
     */
    public Request buildRequest(Chain chain) {
        Request request = chain.request();
        HttpUrl oldHttpUrl = request.url();

        String baseUrl = "";
        String domain = request.header("domain");
        SystemUtil.print("###########domain:"+domain);
        // Only the exact value "1" selects the first host. A missing header, or any other value
        // such as "2", falls to the second host.
        if(domain!=null&&domain.equals("1")){
            baseUrl = "https://www.alpha-host.example";
        }else{
            baseUrl = "https://beta-host.example";
        }
        if (baseUrl.length() > 0) {
            HttpUrl newHttpUrl = HttpUrl.parse(baseUrl);
            HttpUrl newFullUrl = oldHttpUrl
                    .newBuilder()
                    .scheme(newHttpUrl.scheme())
                    .host(newHttpUrl.host())
                    .port(newHttpUrl.port())
                    .build();

            request = request.newBuilder().url(newFullUrl).build();
        }
        return request;
    }
}
