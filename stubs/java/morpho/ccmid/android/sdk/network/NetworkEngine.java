/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: the SDK's HTTP engine. It sends
 * JSON to a CloudCard server off the main thread and hands the answer back on the main thread.
 */
package morpho.ccmid.android.sdk.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkEngine {

    /** The answer of one request: the HTTP status and the JSON body. */
    public interface Callback {
        void onResponse(int status, JSONObject body);

        void onFailure(Exception e);

        void onCancelled();
    }

    private static NetworkEngine instance;

    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ccmid-network");
        t.setDaemon(true);
        return t;
    });
    /** Requests sent before the last cancelAllRequest end as cancelled. */
    private final AtomicInteger generation = new AtomicInteger();

    private NetworkEngine() { }

    public static synchronized NetworkEngine getInstance(Context context) {
        if (instance == null) instance = new NetworkEngine();
        return instance;
    }

    public void cancelAllRequest() {
        generation.incrementAndGet();
    }

    /** POST when body is not null, else GET. */
    public void send(String url, JSONObject body, Callback callback) {
        int gen = generation.get();
        executor.execute(() -> {
            int status;
            JSONObject json;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(30000);
                c.setReadTimeout(30000);
                c.setRequestProperty("Accept", "application/json");
                if (body != null) {
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream os = c.getOutputStream()) {
                        os.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                status = c.getResponseCode();
                InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
                String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                json = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (IOException | JSONException | RuntimeException e) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (gen != generation.get()) callback.onCancelled();
                    else callback.onFailure(e);
                });
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (gen != generation.get()) callback.onCancelled();
                else callback.onResponse(status, json);
            });
        });
    }
}
