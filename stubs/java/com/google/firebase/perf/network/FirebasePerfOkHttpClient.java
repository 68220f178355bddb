/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which no
 * registry serves: it times OkHttp calls. Nothing is measured or sent; each call runs as is.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
