// Stand-in for firebase-perf's OkHttp wrapper (not served by any registry): it measures calls
// and hands them on; here it hands them on unmeasured.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {}

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
