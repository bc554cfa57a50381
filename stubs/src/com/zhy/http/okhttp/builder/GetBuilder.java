// Stands in for okhttputils' GetBuilder: a GET of the URL as given.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return build("GET", null);
    }
}
