package com.dortefen.huangye.libnet.okhttputils.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody generateRequestBody() {
        // A GET carries its params in the query, never in a body.
        return null;
    }

    @Override
    protected Request generateRequest(RequestBody requestBody) {
        // Params are appended after any query the url already has.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder requestBuilder = new Request.Builder();
        appendHeaders(requestBuilder);
        return requestBuilder.get().url(urlBuilder.build()).tag(tag).build();
    }
}
