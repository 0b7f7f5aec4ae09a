/*
 * Builds an HTTP PUT request: a body set through requestBody is sent as is, otherwise the base
 * class builds a multipart body, and that body's length is copied into the headers before they are
 * applied to the builder.
 */
package com.dortefen.huangye.libnet.okhttputils.request;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PutRequest extends BaseRequest<PutRequest> {

    private RequestBody requestBody;

    public PutRequest(String url) {
        super(url);
    }

    public PutRequest requestBody(RequestBody body) {
        requestBody = body;
        return this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        if (requestBody != null)
            return requestBody;
        else
            return generateMultipartRequestBody();
    }

    @Override
    protected Request generateRequest(RequestBody requestBody) {
        Request.Builder requestBuilder = new Request.Builder();
        try {
            // contentLength may throw IOException; the trace is printed and the request is still
            // built, without setting Content-Length here.
            headers.put("Content-Length", String.valueOf(requestBody.contentLength()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        appendHeaders(requestBuilder);
        return requestBuilder.put(requestBody).url(url).tag(tag).build();
    }
}
