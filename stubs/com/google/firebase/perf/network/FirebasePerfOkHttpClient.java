package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for Firebase Performance's {@code FirebasePerfOkHttpClient} (com.google.firebase:firebase-perf): no traces
 * are recorded, the call runs on OkHttp as given.
 */
public class FirebasePerfOkHttpClient {

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
