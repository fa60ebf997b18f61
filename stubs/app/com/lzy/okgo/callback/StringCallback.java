// Stand-in for OkGo's StringCallback: receives a request's answer as text on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    public abstract void onSuccess(String s, Call call, Response response);

    // response is null when no answer arrived.
    public void onError(Call call, Response response, Exception e) {
    }
}
