/*
 * Process-wide holder for the Wearable GoogleApiClient, the app Context, the event listener and a
 * thread pool that runs wearable requests. init builds the client and starts connecting it, and
 * must come before getInstance and before the listener service is created. submit wraps each
 * request in a RequestRunnable and queues it on the pool. All state is static, so a second init
 * replaces the client and listener for later callers.
 */
package fr.solvanor.jokari.mobile;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import fr.solvanor.jokari.AbsWearRequest;
import fr.solvanor.jokari.RequestRunnable;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MobileRequestManager {

    private static MobileRequestManager instance;
    private static GoogleApiClient apiClient;
    private static Context context;
    private static MobileDataLayerListener listener;

    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    /**
     * Unbounded queue: submitted requests wait here instead of being rejected, and the pool never
     * grows past its core size.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();

    /**
     * Four core and four maximum threads, so at most four requests execute at once. The 1 second
     * keep-alive applies only to threads beyond the core size, and there are none.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            4,
            4,
            1L,
            keepAliveUnit,
            workQueue);



    private MobileRequestManager(Context context, MobileDataLayerListener listener) {
        // The application context is stored so that the static field outlives no Activity.
        MobileRequestManager.context = context.getApplicationContext();
        apiClient = new GoogleApiClient.Builder(MobileRequestManager.context)
                .addApi(Wearable.API)
                .build();
        // connect returns at once; a sender that finds the client still unconnected waits in
        // blockingConnect.
        apiClient.connect();
        MobileRequestManager.listener = listener;
    }


    public static void init(Context context, MobileDataLayerListener listener) {
        instance = new MobileRequestManager(context, listener);
    }

    public static MobileRequestManager getInstance() {
        if (instance == null)
            throw new IllegalStateException("RequestManager not initialized");
        return instance;
    }

    public static MobileDataLayerListener getListener() {
        return listener;
    }

    public static void submit(AbsWearRequest request) {
        RequestRunnable runnable = new RequestRunnable(request);
        executor.execute(runnable);
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }
}
