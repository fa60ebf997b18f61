// Stand-in for OkGo's entry point (com.lzy.okgo.OkGo): starts POST requests that okhttp3 carries out.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {

    // Not generic: callers' OkGo.<String>post(url) compiles, Java ignores type arguments here.
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
