/*
 * Sends params in the request body rather than the url, choosing a form or multipart body by
 * whether a file part was set.
 */
package com.dortefen.huangye.libnet.okhttputils.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody generateRequestBody() {
        // Params are sent as an application/x-www-form-urlencoded body, or with a file part as a
        // multipart body.
        if (filePart != null) {
            // The multipart body also carries every text param as a form-data part beside the
            // file.
            return generateMultipartRequestBody();
        }
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            bodyBuilder.add(entry.getKey(), entry.getValue());
        }
        return bodyBuilder.build();
    }

    @Override
    protected Request generateRequest(RequestBody requestBody) {
        Request.Builder requestBuilder = new Request.Builder();
        appendHeaders(requestBuilder);
        // Unlike GetRequest, the url is used as given; no params are added to its query.
        return requestBuilder.post(requestBody).url(url).tag(tag).build();
    }
}
