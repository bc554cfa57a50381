// Stands in for okhttputils' PostStringBuilder: a POST whose body is one string of a given media type.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POSTs the content string as UTF-8 plain text unless a media type is set.
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        if (content == null) throw new IllegalArgumentException("the content can not be null !");
        MediaType type = mediaType != null ? mediaType : MediaType.parse("text/plain;charset=utf-8");
        return build("POST", RequestBody.create(type, content));
    }
}
