// Stands in for okhttputils' PostFormBuilder: an empty form POST, or a multipart POST when files are added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<Object[]> files = new ArrayList<>(); // {part name, file name, File}

    public PostFormBuilder files(String key, Map<String, File> files) {
        for (Map.Entry<String, File> e : files.entrySet()) addFile(key, e.getKey(), e.getValue());
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    public RequestCall build() {
        if (files.isEmpty()) return build("POST", new FormBody.Builder().build());
        MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Object[] f : files) {
            String filename = (String) f[1];
            String type = URLConnection.getFileNameMap().getContentTypeFor(filename);
            MediaType mt = MediaType.parse(type != null ? type : "application/octet-stream");
            // Upload progress is not reported in this stub, unlike okhttputils, where a form POST
            // also calls the callback's inProgress as the body is sent.
            mb.addFormDataPart((String) f[0], filename, RequestBody.create(mt, (File) f[2]));
        }
        return build("POST", mb.build());
    }
}
