/*
 * Passes the request on unchanged and logs the returned body and its content type. It then swaps
 * any response body for an empty body typed as form-urlencoded UTF-8, so code downstream reads an
 * empty payload.
 */
package com.elnenix.nanjingaaa.network;

import com.elnenix.nanjingaaa.utils.SystemUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ContentTypeInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The call has to go out first, because the rewrite acts on the response that comes back.
        Response originalResponse = chain.proceed(request);
        MediaType type = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        SystemUtil.print("#############ContentTypeInterceptor:"+originalResponse.body());
        // A response without a body is returned as it is.
        if(originalResponse.body()!=null){
            SystemUtil.print("#############contentType:"+originalResponse.body().contentType().toString());
            originalResponse = originalResponse.newBuilder()
                    .body(ResponseBody.create(type, ""))
                    .build();
        }
        return originalResponse;
    }
}
