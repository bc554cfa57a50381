// Stands in for okhttputils' OkHttpRequestBuilder: url, tag and headers shared by every request builder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map headers;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /** Takes a raw Map as the app passes one; keys and values are used as strings. */
    @SuppressWarnings("unchecked")
    public T headers(Map headers) {
        this.headers = headers;
        return (T) this;
    }

    public abstract RequestCall build();

    protected RequestCall build(String method, RequestBody body) {
        if (url == null) throw new IllegalArgumentException("url can not be null.");
        Request.Builder b = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            for (Object o : headers.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                b.addHeader(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return new RequestCall(b.method(method, body).build());
    }
}
