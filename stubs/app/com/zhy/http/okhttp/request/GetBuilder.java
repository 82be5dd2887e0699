/*
 * Stand-in for the okhttputils library: builds a GET request (see OkHttpUtils).
 */
package com.zhy.http.okhttp.request;

import okhttp3.Request;

public class GetBuilder {
    private String url;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).get().build());
    }
}
