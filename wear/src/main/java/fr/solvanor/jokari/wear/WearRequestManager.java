/*
 * Process-wide holder for the watch's request machinery: init builds it with a Wearable
 * GoogleApiClient, the listener and a once-per-second timeout timer, and getInstance hands it out.
 * execute stamps a request with a fresh code and queues a SendRequestRunnable on a four-thread
 * pool. That runnable registers the request in a shared table keyed by code. The listener service
 * reads this table to match replies, and the timer scans it to fail requests still running 30
 * seconds after their start.
 */
package fr.solvanor.jokari.wear;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import fr.solvanor.jokari.AbsWearRequestData;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class WearRequestManager {

	/**
	 * Milliseconds a request may stay in the running state after its start time before the timer
	 * marks it timed out.
	 */
	private static final int TIMEOUT = 30000;
	private static final int CORE_POOL_SIZE = 4;
	/** 4 Max */
	private static final int MAXIMUM_POOL_SIZE = 4;
	/**
	 * With equal core and maximum sizes, the pool stays at four threads. The keep-alive only
	 * applies to threads above core, so it has no effect here.
	 */
	private static final int KEEP_ALIVE_TIME = 1;
	private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.MILLISECONDS;

	/** Instance manager */
	private static WearRequestManager sWearRequestManager;

	private static Context sContext;
	private static GoogleApiClient sGoogleApiClient;
	private static WearDataLayerListener sListener;
	/**
	 * Because this queue is unbounded, tasks beyond the four running ones wait in it instead of
	 * being rejected.
	 */
	private static final BlockingQueue<Runnable> sRequestQueue = new LinkedBlockingQueue<Runnable>();
	private static final ThreadPoolExecutor sRequestExecutor = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME,
			KEEP_ALIVE_TIME_UNIT, sRequestQueue);

	private static final BlockingQueue<Runnable> sAssetsQueue = new LinkedBlockingQueue<Runnable>();
	/**
	 * A second pool of the same shape, handed out by getsAssetsExecutor, so asset work does not
	 * queue behind requests.
	 */
	private static final ThreadPoolExecutor sAssetsExecutor = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME,
			KEEP_ALIVE_TIME_UNIT, sAssetsQueue);

	private static AtomicInteger sRequestCodeGenerator = new AtomicInteger();
	/**
	 * Shared by pool threads, the timer thread and the listener service, and every access in this
	 * class locks on the array itself.
	 */
	private static SparseArray<AbsWearRequestData> sRequests = new SparseArray<AbsWearRequestData>();
	private static Timer sTimeoutTimerTask;

	private WearRequestManager(Context context, WearDataLayerListener listener) {

		// The application context is stored so that this static field does not hold on to an
		// activity.
		sContext = context.getApplicationContext();

		sGoogleApiClient = new GoogleApiClient.Builder(sContext)
				.addApi(Wearable.API).build();
		// connect returns before the connection is ready, so SendRequestRunnable blocks for it if
		// the client is still not connected when it runs.
		sGoogleApiClient.connect();

		sListener = listener;

		// timer d'assainissement
		sTimeoutTimerTask = new Timer();
		// The first scan runs after one second and then every second. A timeout is therefore
		// reported within about a second of passing 30 seconds.
		sTimeoutTimerTask.scheduleAtFixedRate(new TimeoutTimer(), 1000, 1000);
	}

	public static void init(Context context, WearDataLayerListener listener) {
		// Each call builds a new instance, client and timer, and getInstance throws until this has
		// run once.
		sWearRequestManager = new WearRequestManager(context, listener);
	}

	public static WearRequestManager getInstance() {
		if (sWearRequestManager == null) {
			throw new IllegalStateException("RequestManager not initialized");
		} else {
			return sWearRequestManager;

		}
	}

	public static ThreadPoolExecutor getsAssetsExecutor() {
		return sAssetsExecutor;
	}

	public GoogleApiClient getGoogleApiClient() {
		return sGoogleApiClient;
	}

	public WearDataLayerListener getListener() {
		return sListener;
	}

	public AbsWearRequestData getRequest(int requestCode) {
		synchronized (sRequests) {
			return sRequests.get(requestCode);
		}
	}

	private int getRequestCode() {
		// incrementAndGet on a counter starting at 0 makes the first code 1, leaving 0 for
		// messages without a request code.
		return sRequestCodeGenerator.incrementAndGet();
	}

	/**
	 * The code is returned at once, before the send runs, so the caller can match later callbacks
	 * to this call.
	 */
	public int execute(AbsWearRequestData requestParams) {
		int requestCode = getRequestCode();
		requestParams.setRequestCode(requestCode);
		SendRequestRunnable runnable = new SendRequestRunnable(requestParams);
		sRequestExecutor.execute(runnable);
		return requestCode;
	}

	public void addOnGoingRequest(AbsWearRequestData requestParams) {
		long now = System.currentTimeMillis();
		// The start time is taken on the pool thread just before sending, so time spent waiting in
		// the queue does not count toward the timeout.
		requestParams.setStartTime(now);
		synchronized (sRequests) {
			sRequests.put(requestParams.getRequestCode(), requestParams);
		}
	}

	private class TimeoutTimer extends TimerTask {
		@Override
		public void run() {
			long now = System.currentTimeMillis();
			synchronized (sRequests) {
				int size = sRequests.size();
				for (int i = 0; i < size; ++i) {
					AbsWearRequestData requestParams = sRequests.valueAt(i);
					// Running requests past the timeout are marked as timed out
					if (requestParams.getState() == 0
							&& now > requestParams.getStartTime() + TIMEOUT) {
						// Setting state 2 before the callback means the timer reports each request
						// only once. For example, a request started at time 0 fails on the first
						// tick after 30000 ms. The callback runs on the timer thread while the
						// table lock is held.
						requestParams
								.setState(2);
						sListener.onRequestFail(requestParams.getPath(),
								requestParams.getRequestCode(),
								RequestFailureCodeEnum.TIMEOUT_REACHED);
					}
				}
			}
		}
	}
}
