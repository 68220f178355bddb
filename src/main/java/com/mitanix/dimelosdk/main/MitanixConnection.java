/*
 * Sends the SDK's HTTP calls through one request queue, letting each call go out only after the
 * app has registered with the server and the device reports a connection. Calls that cannot go yet
 * are wrapped as Runnables in a first-in-first-out waiting list. Each finished request starts at
 * most one waiting entry, or starts registration when the state is NOT_REGISTERED. A successful
 * registration switches the state to REGISTERED and resumes the list. Image downloads use a cached
 * loader whose headers are rebuilt per request, and failures become MitanixError values that drive
 * retries through shared counters and getDelay. initWithAPI must run before any request is queued,
 * because the queue listener and header builders read mApiInstance.
 */
package com.mitanix.dimelosdk.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.mitanix.dimelosdk.Models.Attachment;
import com.mitanix.dimelosdk.Models.Message;
import com.mitanix.dimelosdk.helpers.DimeLog;
import com.mitanix.dimelosdk.helpers.Image.CachedImageRequest;
import com.mitanix.dimelosdk.helpers.Image.ImageData;
import com.mitanix.dimelosdk.helpers.Image.ImageRequest;
import com.mitanix.dimelosdk.helpers.requests.ByteArrayMitanixRequest;
import com.mitanix.dimelosdk.helpers.requests.MitanixRequest;
import com.mitanix.dimelosdk.helpers.requests.JsonObjectMitanixRequest;
import com.mitanix.dimelosdk.helpers.requests.RequestQueueFactory;
import com.mitanix.dimelosdk.utilities.MitanixTaskDelayer;
import com.mitanix.dimelosdk.utilities.LruImageCache;
import com.mitanix.volley.NetworkResponse;
import com.mitanix.volley.Request;
import com.mitanix.volley.RequestQueue;
import com.mitanix.volley.Response;
import com.mitanix.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains all the connections to the Mitanix servers via HTTP requests.
 */
public class MitanixConnection {

    /**
     * Registration states held in mRegisterState; its default field value of 0 makes a new
     * connection start as NOT_REGISTERED.
     */
    private static final int NOT_REGISTERED = 0;
    private static final int REGISTERING = 1;
    private static final int REGISTERED = 2;
    /**
     * Used in two ways: registration stops retrying once its counter reaches 10, while mark-read
     * and image retries report an error only after their counter exceeds 10.
     */
    private static final int RETRY_LIMIT = 10;
    private static final String API_VERSION = "1.0";
    /**
     * Separates the multipart parts built in sendMessages and is repeated in that request's
     * Content-Type header; both places must use this same value.
     */
    private static final String BOUNDARY = "DMXMultipart83c4lq15a4Snje4na2h5kqt8lqr97sp219";
    final Context mContext;
    private Mitanix mApiInstance;
    private RequestQueue mRequestQueue;
    private CachedImageRequest mImageLoader;
    /**
     * Holds queued calls in arrival order; entries are removed from the front one at a time by
     * fillRequestQueuesWithWaitingQueues.
     */
    private List<Runnable> mRequestWaitingQueue;
    private int mRegisterState;
    private boolean mIsRegistering;
    private boolean mIsDeviceConnected;
    /**
     * Counts failed registration attempts since the last success; it chooses the delay for the
     * next attempt and caps automatic retries.
     */
    private int mRegisterAppRetryNumber = 0;
    /**
     * One counter shared by every preview download, not kept per attachment, so failures of
     * different previews add up together.
     */
    private int mGetAttachmentPreview = 0;
    /**
     * One counter shared by every full-image download, whatever the URL.
     */
    private int mGetAttachmentData = 0;
    /**
     * Counts failed mark-read attempts; it picks the retry delay and is reset on success or once
     * the error is reported.
     */
    private int mMarkReadRetryNumber = 0;
    private Mitanix.MitanixInternal mApiPrivateAttr;

    /**
     * Reads the current connectivity, then builds the request queue and the image loader. The
     * listeners created here dereference mApiInstance, so no request may be added before
     * initWithAPI.
     */
    MitanixConnection(Context context) {
        mContext = context;
        refreshIsDeviceConnected();
        RequestQueueFactory.OnPreAddRequestListener listener = new RequestQueueFactory.OnPreAddRequestListener() {
            @Override
            public void onPreAddRequest(Request<?> request) {
                // Reports the start of network work for each added request; requestIsFinished
                // sends the matching end notification.
                if (mApiInstance.getMitanixListener() != null) {
                    mApiInstance.getMitanixListener().mitanixDidBeginNetworkActivity(mApiInstance);
                }
                // The JWT is read when the request enters the queue, not when it is built, so a
                // waiting request picks up a token set while it waited.
                if (request instanceof MitanixRequest) {
                    setJWT((MitanixRequest) request);
                }
            }
        };
        mRequestQueue = RequestQueueFactory.newRequestQueue(context.getApplicationContext(), listener);
        mRequestWaitingQueue = new LinkedList<>();
        CachedImageRequest.RequestConfiguration configuration = new CachedImageRequest.RequestConfiguration();
        // getHeaders runs for each image request, so the current locale and JWT are used rather
        // than values fixed at construction.
        configuration.builderListener = new ImageRequest.BuilderListener() {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                updateImageRequestHeader(params);
                return params;
            }
        };
        mImageLoader = new CachedImageRequest(configuration, mRequestQueue, new LruImageCache(LruImageCache.getCacheSize(context)));
    }

    /**
     * Calls onTaskStartWaiting before queueing. The stored task calls sendRequest directly, so
     * readiness is not checked again when it is taken off the list.
     */
    private void addToWaitingQueue(final MitanixRequest<?> request, final ConnectionCallback<?> callback) {
        if (callback != null) {
            callback.onTaskStartWaiting();
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                sendRequest(request);
            }
        };
        mRequestWaitingQueue.add(task);
    }

    private String apiURLWithPath(String path) {
        return String.format("https://%s/api/%s%s", mApiInstance.getHostname(), API_VERSION, path);
    }

    /**
     * Unread count is applied before source info. Only the registration response is passed here.
     */
    private void consumeResponse(JSONObject response) {
        consumeUnreadCount(response);
        consumeSourceInfo(response);
    }

    private void consumeSourceInfo(JSONObject response) {
        // A response without "sourceInfo" leaves the stored source info unchanged. A malformed
        // value is printed and ignored.
        if (!response.has("sourceInfo")) {
            return;
        }

        JSONObject sourceInfo = null;
        try {
            sourceInfo = response.getJSONObject("sourceInfo");
            mApiInstance.mMitanixInternal.dataManager.getSourceInfo().updateFromJson(sourceInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void consumeUnreadCount(JSONObject response) {
        // The unread count and change callback come from the singleton Mitanix instance, not from
        // mApiInstance.
        mApiInstance.mMitanixInternal.dataManager.getUserDatas().updateNumberMessageUnread(response, Mitanix.getInstance().getUnreadCountChangeCallback());
    }

    private void dispatchImageRequest(Runnable request, ImageDownloadCallback<ImageData> callback) {
        // Runs now only when ready and nothing is waiting, so an image never jumps ahead of queued
        // calls. A queued image task does not trigger draining here; it waits for a finished
        // request or a connection change.
        if (isReadyToSend() && mRequestWaitingQueue.isEmpty()) {
            request.run();
        } else {
            if (callback != null) {
                callback.onStartWaiting();
            }
            mRequestWaitingQueue.add(request);
        }
    }

    /**
     * onPreExecute is called first for every dispatch, including each retry that passes through
     * here.
     */
    private void dispatchRequest(MitanixRequest<?> request, ConnectionCallback<?> connection) {
        if (connection != null) {
            connection.onPreExecute();
        }

        if (isReadyToSend()) {
            if (mRequestWaitingQueue.isEmpty()) {
                sendRequest(request);
            } else {
                addToWaitingQueue(request, connection);
                fillRequestQueuesWithWaitingQueues();
            }
        } else {
            // Not ready: the request only waits. Registration or draining starts later from
            // fillRequestQueuesWithWaitingQueues, which runs when another request finishes, the
            // connection returns or registration completes.
            addToWaitingQueue(request, connection);
        }
    }

    /**
     * Readiness is checked when the delay ends, not when this method is called.
     */
    private void dispatchRequestWithDelay(final MitanixRequest<?> request, final ConnectionCallback<?> callback, long delay) {
        new MitanixTaskDelayer(new Runnable() {
            @Override
            public void run() {
                dispatchRequest(request, callback);
            }
        }, delay).startDelayedTask();
    }

    /**
     * Starts at most one waiting entry per call; the rest wait for the next finished request.
     */
    private void fillRequestQueuesWithWaitingQueues() {
        if (mRequestWaitingQueue == null) {
            return;
        }

        // If the app has registered, run the first request in the waiting queue.
        if (mRegisterState == REGISTERED) {
            // Only the registration state is checked here; connectivity is not rechecked before
            // the task sends.
            if (mRequestWaitingQueue.size() > 0) {
                Runnable request = mRequestWaitingQueue.get(0);
                // The entry is removed before it runs, so anything the task does with the list
                // sees it already gone.
                mRequestWaitingQueue.remove(0);
                request.run();
            }
        }
        // Start registering only when not registered; while registering, the requests keep waiting.
        else if (mRegisterState == NOT_REGISTERED) {
            registerApp();
        }
    }

    /**
     * Refreshes connectivity first, so the answer reflects the device at this moment rather than
     * the last connectionStateChanged value.
     */
    private boolean isReadyToSend() {
        refreshIsDeviceConnected();
        return mRegisterState == REGISTERED && mIsDeviceConnected;
    }

    private void refreshIsDeviceConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // disconnected.
        mIsDeviceConnected = networkInfo != null && networkInfo.isConnected();
    }

    private void registerIsFinished() {
        // The state must be REGISTERED before draining, or the drain would not start the waiting
        // entry.
        mRegisterState = REGISTERED;
        fillRequestQueuesWithWaitingQueues();
    }

    /**
     * Called from every completion path, so each finished request starts at most one waiting entry
     * before the end-of-network-activity notification.
     */
    private void requestIsFinished() {
        fillRequestQueuesWithWaitingQueues();
        if (mApiInstance.getMitanixListener() != null) {
            mApiInstance.getMitanixListener().mitanixDidEndNetworkActivity(mApiInstance);
        }
    }

    private void sendRequest(MitanixRequest<?> request) {
        // The tag lets invalidateData cancel all requests from this connection with
        // cancelAll(this). Caching is turned off for each request.
        request.setShouldCache(false);
        request.setTag(this);
        mRequestQueue.add(request);
    }

    /**
     * Skips the readiness check and the waiting list; registerApp uses it because registration has
     * to go out while the state is not REGISTERED.
     */
    private void sendRequestWithDelay(final MitanixRequest<?> request, long delay) {
        new MitanixTaskDelayer(new Runnable() {
            @Override
            public void run() {
                sendRequest(request);
            }
        }, delay).startDelayedTask();
    }

    private void setJWT(MitanixRequest request) {
        String jwtToken = mApiInstance.getJwt();
        if (jwtToken != null) {
            request.putHeader("X-DML-JWT", jwtToken);
        }
    }

    private void updateImageRequestHeader(HashMap<String, String> params) {
        // Uses only the language part of the default locale; the underscore replacement converts
        // any "_" into the hyphen form used in HTTP language tags.
        params.put("Accept-Language", Locale.getDefault().getLanguage().replace("_", "-"));
        params.put("Accept", "application/json");
        params.put("Accept-Charset", "utf-8");
        params.put("Content-Type", "application/json");
        params.put("X-Mitanix-Platform", "android");
        params.put("X-Mitanix-Version", "1.6.4");
        String jwtToken = mApiInstance.getJwt();
        if (jwtToken != null) {
            params.put("X-DML-JWT", jwtToken);
        }
    }

    /**
     * Whenever there is a change in the device's Internet connection, this method is called so that
     * we can check if we can send the waiting requests.
     *
     * @param isConnected indicates whether or not the device is connected to Internet.
     */
    void connectionStateChanged(boolean isConnected) {
        // Takes the flag from the caller instead of querying the system. Going offline leaves
        // waiting entries in place, and reconnecting starts one of them or starts registration.
        mIsDeviceConnected = isConnected;
        if (mIsDeviceConnected) {
            fillRequestQueuesWithWaitingQueues();
        }
    }

    /**
     * Sends an HTTP GET request to download an image attachment.
     *
     * @param urlString the URL to the image.
     * @param listener  a callback listener that has optional blocks: a pre-execution block, a
     *                  waiting block, a post-execution block and an error block.
     */
    public void getAttachmentData(final String urlString, final ImageDownloadCallback<ImageData> listener) {
        // The download is wrapped so it can run now or later from the waiting list.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                mImageLoader.get(urlString, new CachedImageRequest.RequestListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MitanixError mitanixError = MitanixError.create(error);
                        // NO_CONNECTION_ERROR failures count only while the device reports a
                        // connection, so retries while offline are not bounded by RETRY_LIMIT. The
                        // counter starts at 0 and must exceed 10, so the 12th counted failure is
                        // reported: after 11 increments it reads 11. Each retry is re-dispatched with no delay.
                        if (mGetAttachmentData > RETRY_LIMIT) {
                            mGetAttachmentData = 0;
                            listener.onPostExecuteError(mitanixError);
                        } else {
                            refreshIsDeviceConnected();
                            if (mitanixError.statusCode != MitanixError.NO_CONNECTION_ERROR || mIsDeviceConnected) {
                                mGetAttachmentData++;
                            }
                            // The retry goes through getAttachmentData again, so it may wait
                            // behind queued calls. The counter is only reset when an error is
                            // reported, not on success.
                            getAttachmentData(urlString, listener);
                        }
                        // Runs after both the retry and the reported failure, so one waiting entry
                        // is started either way.
                        requestIsFinished();
                    }

                    @Override
                    public void onResponse(ImageData response, boolean isImmediate) {
                        // A response without a bitmap tells the listener the image is not ready
                        // and signals no completion. requestIsFinished then runs only on a later
                        // response with a bitmap or on an error.
                        if (response == null || response.bitmap == null) {
                            listener.onPreExecute();
                            return;
                        }

                        // Only non-immediate responses start a waiting entry and send the
                        // end-of-activity notification; immediate ones skip both.
                        if (!isImmediate) {
                            requestIsFinished();
                        }

                        listener.onPostExecute(response, isImmediate);
                    }
                });
            }
        };
        dispatchImageRequest(task, listener);
    }

    /**
     * Same as the "getAttachementData" method above except that this downloads a preview of the
     * attachment from Mitanix's server instead of the attachment itself. @see getAttachmentData.
     *
     * @param listener the download listener.
     */
    public void getAttachmentPreview(final Attachment attachment, final ImageDownloadCallback<ImageData> listener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Same flow as getAttachmentData, but downloads attachment.previewURL and counts
                // failures in mGetAttachmentPreview.
                mImageLoader.get(attachment.previewURL, new CachedImageRequest.RequestListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MitanixError mitanixError = MitanixError.create(error);
                        // Same counting as getAttachmentData: no-connection failures while offline
                        // retry without raising the counter, and the 12th counted failure is
                        // reported and resets it to 0.
                        if (mGetAttachmentPreview > RETRY_LIMIT) {
                            mGetAttachmentPreview = 0;
                            listener.onPostExecuteError(mitanixError);
                        } else {
                            refreshIsDeviceConnected();
                            if (mitanixError.statusCode != MitanixError.NO_CONNECTION_ERROR || mIsDeviceConnected) {
                                mGetAttachmentPreview++;
                            }
                            // The retry reuses the same attachment and listener and passes through
                            // dispatchImageRequest again.
                            getAttachmentPreview(attachment, listener);
                        }
                        requestIsFinished();
                    }

                    @Override
                    public void onResponse(ImageData response, boolean isImmediate) {
                        // As for full images, a missing bitmap means not ready yet, with no
                        // completion signalled.
                        if (response == null || response.bitmap == null) {
                            listener.onPreExecute();
                            return;
                        }

                        if (!isImmediate) {
                            requestIsFinished();
                        }

                        listener.onPostExecute(response, isImmediate);
                    }
                });
            }
        };
        dispatchImageRequest(task, listener);
    }

    /**
     * Sends an HTTP GET request to the Mitanix server to get the messages.
     *
     * @param numberToRetrieve indicates the limit of messages to include in the query/response
     * @param sinceDate        gets the message after the given date
     * @param untilDate        gets the message before the given date
     * @param callback         a callback listener that has optional blocks: a pre-execution
     *                         block, a waiting block, a post-execution block and an error block.
     */
    public void getMessages(int numberToRetrieve, long sinceDate, long untilDate, final ConnectionCallback<JSONObject> callback) {
        String params = "";

        String pathStr = "/messages?";

        params += sinceDate != 0 ? String.format(Locale.getDefault(), "since=%d&", sinceDate) : "";
        params += untilDate != 0 ? String.format(Locale.getDefault(), "until=%d&", untilDate) : "";
        params += "limit=" + numberToRetrieve;
        String url = apiURLWithPath(pathStr) + params;

        // The raw body is decoded as UTF-8 before JSON parsing instead of using a JSON request
        // type.
        final ByteArrayMitanixRequest request = new ByteArrayMitanixRequest(Request.Method.GET, url, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] bytes) {
                try {
                    DimeLog.d("Request \"/messages\" success: " + new String(bytes, "UTF-8"));
                    JSONObject responseJson = new JSONObject(new String(bytes, "UTF-8"));
                    requestIsFinished();
                    callback.onPostExecute(responseJson);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    requestIsFinished();
                    callback.onPostExecuteError(MitanixError.create(MitanixError.UNKNOWN_ERROR, e.getMessage()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The completion step runs before the callback, so a waiting entry may already be
                // started when the caller sees the error.
                requestIsFinished();
                callback.onPostExecuteError(MitanixError.create(error));
            }
        });

        DimeLog.d("Request \"/messages\" sent ! -> " + url);

        dispatchRequest(request, callback);
    }

    /**
     * Sends an HTTP GET request to the Mitanix server to get the status SDK status
     *
     * @param callback a callback listener that has optional blocks: a pre-execution block, a
     *                 waiting block, a post-execution block and an error block.
     */
    public void getStatus(final ConnectionCallback<JSONObject> callback) {
        // The body is null; the HTTP method is chosen by this JsonObjectMitanixRequest
        // constructor.
        JsonObjectMitanixRequest request = new JsonObjectMitanixRequest(apiURLWithPath("/status"), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DimeLog.d("Request \"/status\" success: " + response);
                requestIsFinished();
                callback.onPostExecute(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestIsFinished();
                callback.onPostExecuteError(MitanixError.create(error));
            }
        });

        DimeLog.d("Request \"/status\" sent !");

        dispatchRequest(request, callback);
    }

    /**
     * Must be called before any request is queued, since the queue listener, header builders and
     * URL building all read these fields.
     */
    void initWithAPI(Mitanix api, Mitanix.MitanixInternal apiPrivateAttr) {
        mApiInstance = api;
        mApiPrivateAttr = apiPrivateAttr;
    }

    void invalidateData() {
        // Drops both in-flight and waiting work. A registration in progress is reset so that it
        // starts again; other registration states are kept.
        mRequestQueue.cancelAll(this);
        if (mRegisterState == REGISTERING) {
            mRegisterState = NOT_REGISTERED;
        }
        // Waiting tasks are dropped without calling their callbacks.
        mRequestWaitingQueue.clear();
    }

    /**
     * This method marks the unread messages in the given array as read. It does that by
     * sending a
     * "POST" request to the Mitanix Server.
     *
     * @param messages array that has all the message objects.
     * @param callback a callback listener that has optional blocks: a pre-execution block, a
     *                 waiting block, a post-execution block and an error block.
     */
    public void markReadMessages(final List<Message> messages, final ConnectionCallback<JSONObject> callback) {
        // Keeps the newest message date; it stays 0 when the list is empty. Dates 100, 250 and 180
        // give 250.
        long lastReadDate = 0;
        JSONObject jsonData = new JSONObject();
        JSONArray messagesJSON = new JSONArray();
        for (Message message : messages) {
            lastReadDate = Math.max(lastReadDate, message.date);
            messagesJSON.put(message.uuid);
            DimeLog.d("markReadMessages: add message: " + message.text);
        }

        try {
            jsonData.put("readMessageUUIDs", messagesJSON);
            jsonData.put("lastReadMessageDate", lastReadDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DimeLog.d("markReadMessages: messages: " + messages.size() + " and " + jsonData);
        JsonObjectMitanixRequest request = new JsonObjectMitanixRequest(Request.Method.POST, apiURLWithPath("/mark_messages"), jsonData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DimeLog.d("markReadMessages: success: " + response);
                // Success resets the counter, so the next call is sent with no delay.
                mMarkReadRetryNumber = 0;
                requestIsFinished();
                callback.onPostExecute(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MitanixError mitanixError = MitanixError.create(error);
                // Failures are reported after 11 counted retries: the counter must read 11 to
                // exceed 10. Unlike image downloads, a NO_CONNECTION_ERROR never increments it,
                // whatever the device state.
                if (mMarkReadRetryNumber > RETRY_LIMIT) {
                    mMarkReadRetryNumber = 0;
                    callback.onPostExecuteError(mitanixError);
                } else {
                    if (mitanixError.statusCode != MitanixError.NO_CONNECTION_ERROR) {
                        mMarkReadRetryNumber++;
                    }
                    // The retry rebuilds the request from the same list and passes it through
                    // markReadMessages, so its delay follows the updated counter.
                    markReadMessages(messages, callback);
                }
                requestIsFinished();
            }
        });

        // Start request
        DimeLog.d("markReadMessages sent !");

        // getDelay gives 0 ms while the counter is 0 and 5000 ms after any counted failure.
        dispatchRequestWithDelay(request, callback, getDelay(mMarkReadRetryNumber));
    }

    /**
     * Sends a "POST" request to the Mitanix Server to register the app.
     */
    public void registerApp() {
        // The state is NOT_REGISTERED while the body is built and switches to REGISTERING just
        // before sending.
        mRegisterState = NOT_REGISTERED;
        JSONObject jsonObject = new JSONObject();
        try {
            // An empty device token or user name is left out of the body.
            if (!mApiInstance.getDeviceToken().isEmpty()) {
                jsonObject.put("deviceToken", mApiInstance.getDeviceToken());
            }
            if (!mApiInstance.getUserName().isEmpty()) {
                jsonObject.put("userName", mApiInstance.getUserName());
            }
            // Formatted as "<manufacturer> <model>; <Android release>".
            jsonObject.put("deviceInfo", String.format("%s %s; %s", Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE));
            jsonObject.put("appId", mApiPrivateAttr.packageName);
            jsonObject.put("appVersion", mApiPrivateAttr.appVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectMitanixRequest request = new JsonObjectMitanixRequest(Request.Method.POST, apiURLWithPath("/register"), jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DimeLog.d("Register: success: " + response);
                mRegisterAppRetryNumber = 0;
                // Unread count and source info are stored before any waiting request is started.
                consumeResponse(response);
                // Notify all of the waiting requests that they can be started.
                registerIsFinished();
                // registerIsFinished already started one waiting entry and this call starts
                // another, so two queued calls begin on success.
                requestIsFinished();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With the counter starting at 0, failures raise it to 1 through 10, and only
                // values below 10 retry, so at most 10 attempts run in a row. The counter is not
                // reset after giving up.
                ++mRegisterAppRetryNumber;
                mRegisterState = NOT_REGISTERED;
                // Logs the status and body only when the server answered. Pure network failures
                // carry no networkResponse.
                if (error != null && error.networkResponse != null) {
                    DimeLog.d("Register: failed: " + error.networkResponse.statusCode + " and " + new String(error.networkResponse.data));
                }
                // After giving up, the state stays NOT_REGISTERED, so a later drain calls
                // registerApp again. With the counter at 10 that attempt waits 5000 ms and does
                // not retry when it fails.
                if (mRegisterAppRetryNumber < RETRY_LIMIT) {
                    registerApp();
                }
                requestIsFinished();
            }
        });

        // Setting REGISTERING before sending keeps fillRequestQueuesWithWaitingQueues from
        // starting a second registration while this one is pending.
        mRegisterState = REGISTERING;
        // The first attempt has a 0 ms delay; every retry waits 5000 ms.
        sendRequestWithDelay(request, getDelay(mRegisterAppRetryNumber));
    }

    /**
     * This method sends a message to the Mitanix server.
     *
     * @param message  the message object to send to the server.
     * @param callback a callback listener that has optional blocks: a pre-execution block, a
     *                 waiting block, a post-execution block and an error block.
     */
    public void sendMessages(final Message message, final ConnectionCallback<JSONObject> callback) {
        final JSONObject jsonObject = new JSONObject();

        // Captures the context sent with this message so the success handler can tell whether it
        // changed since.
        final JSONObject messageContextInfo = mApiInstance.getMessageContextInfo();

        try {
            jsonObject.put("uuid", message.uuid);
            jsonObject.put("sender", message.sender);
            if (message.text != null && !message.text.isEmpty()) {
                jsonObject.put("text", message.text);
            }

            if (message.location != null) {
                jsonObject.put("location", message.location.toJSONForPref());
            }

            // Only attachment uuids go into the JSON part; attachment bytes are added as separate
            // multipart parts in getBody.
            if (message.attachments.size() > 0) {
                jsonObject.put("attachments", message.attachments.uuidsToJSON());
            }

            if (mApiInstance.getMessageContextInfo() != null) {
                jsonObject.put("context", mApiInstance.getMessageContextInfo());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MitanixRequest<JSONObject> request = new JsonObjectMitanixRequest(Request.Method.POST, apiURLWithPath("/messages"), jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DimeLog.d("Request \"/sendMessages\" success: " + response);

                requestIsFinished();

                // Clears the stored context only when it still serialises to the same string as
                // the one sent, so a context set while the request was pending is kept.
                if (messageContextInfo != null && mApiInstance.getMessageContextInfo() != null
                        && mApiInstance.getMessageContextInfo().toString().equals(messageContextInfo.toString())) {
                    mApiInstance.setMessageContextInfo(null);
                }

                callback.onPostExecute(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The completion step runs before the failure is handled.
                requestIsFinished();
                MitanixError mitanixError = MitanixError.create(error);
                // Only no-connection failures resend the message. This rebuilds the request after
                // getDelay's retry delay, with no retry limit. Every other failure is reported.
                if (mitanixError.statusCode != MitanixError.NO_CONNECTION_ERROR) {
                    callback.onPostExecuteError(mitanixError);
                } else {
                    // getDelay(1) always gives 5000 ms. The rebuilt request goes through
                    // dispatchRequest, so onPreExecute fires again and the message JSON is rebuilt
                    // from current state.
                    new MitanixTaskDelayer(new Runnable() {
                        @Override
                        public void run() {
                            sendMessages(message, callback);
                        }
                    }, getDelay(1)).startDelayedTask();
                }
            }
        }) {
            // Records whether a part has been written, so every later part starts with the CRLF
            // that ends the previous part's data.
            boolean started = false;

            // Writes one multipart part header, then its body. The name defaults to "file", and
            // the filename attribute is added only when filename is not empty; filename must not
            // be null. For "message" with an empty filename the header is "--BOUNDARY", then
            // Content-Disposition name="message", Content-Type application/json and
            // Content-Transfer-Encoding binary, each ending in CRLF, plus a blank line.
            void addData(ByteArrayOutputStream stream, byte[] data, String fieldName,
                         String mimeType, String filename) throws IOException {
                String boundaryPart = "";
                boundaryPart +=
                        String.format("%s--%s\r\nContent-Disposition: form-data; name=\"%s\"%s\r\nContent-Type: %s\r\nContent-Transfer-Encoding: binary\r\n\r\n",
                                started ? "\r\n" : "", BOUNDARY, fieldName != null ? fieldName : "file", filename.length() > 0 ? String.format("; filename=\"%s\"", filename) : "", mimeType);
                started = true;

                // Null data marks the JSON part: the message object is written as UTF-8 text
                // instead of raw bytes.
                if (data == null) {
                    boundaryPart += String.valueOf(jsonObject);
                    stream.write(boundaryPart.getBytes(Charset.forName("UTF-8")));
                } else {
                    stream.write(boundaryPart.getBytes(Charset.forName("UTF-8")));
                    stream.write(data);
                }
            }

            @Override
            public byte[] getBody() {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                try {
                    // The JSON message part is always first; it is followed by one part per
                    // attachment that has data, with its uuid used as both field name and
                    // filename.
                    addData(bos, null, "message", "application/json", "");
                    if (message.attachments.size() > 0) {
                        for (Attachment attachment : message.attachments.getList()) {
                            // Attachments without data are skipped, although their uuids are still
                            // listed in the JSON part.
                            if (attachment.data != null) {
                                addData(bos, attachment.data, attachment.uuid, attachment.contentType, attachment.uuid);
                            }
                        }
                    }

                    // Closes the body with CRLF and the final "--BOUNDARY--" delimiter.
                    String boundaryPart = String.format("\r\n--%s--", BOUNDARY);
                    bos.write(boundaryPart.getBytes(Charset.forName("UTF-8")));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return bos.toByteArray();
            }
        };

        request.putHeader("Accept-Encoding", "gzip,deflate");
        // The boundary announced here must match the one written by addData and getBody.
        request.putHeader("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

        DimeLog.d("Request \"/sendMessages\" sent !");

        dispatchRequest(request, callback);
    }

    /**
     * Stores any int without checking. Values other than the three state constants make
     * fillRequestQueuesWithWaitingQueues do nothing.
     */
    public void setmRegisterState(int mRegisterState) {
        this.mRegisterState = mRegisterState;
    }

    int getDelay(int retryNumber) {
        // A flat delay rather than a growing one: 0 gives 0 ms and 1 or 11 both give 5000 ms.
        return retryNumber > 0 ? 5000 : 0;
    }

    /**
     * For a call made through dispatchRequest, onPreExecute comes first, then onTaskStartWaiting
     * if it is queued, then one of the two result methods. Retries repeat this sequence.
     */
    public interface ConnectionCallback<T> {
        /** Called just before a network request is dispatched. */
        void onPreExecute();

        /** Called when the request is put in the waiting queue. */
        void onTaskStartWaiting();

        /** Called when a network request succeeded. */
        void onPostExecute(T response);

        /** Called when a network request failed. */
        void onPostExecuteError(MitanixError error);
    }

    /**
     * In this class onPreExecute is called when a response has no bitmap, not before dispatch;
     * onStartWaiting is called only when the download is queued.
     */
    public interface ImageDownloadCallback<T> {
        /** Called when the image is not available yet. */
        void onPreExecute();

        /** Called when the request is put in the waiting queue. */
        void onStartWaiting();

        /** Called when the image has been loaded. */
        void onPostExecute(T response, boolean isLoadImmediate);

        /** Called when the image download failed. */
        void onPostExecuteError(MitanixError error);
    }

    /**
     * Local failures use negative codes. Server failures carry the HTTP status, or the "status"
     * value from a JSON error body.
     */
    static public class MitanixError {

        /**
         * Error with the connection between the Device and Mitanix server
         */
        public static final int NO_CONNECTION_ERROR = -3;
        /**
         * Error occurred with timeout exception
         */
        public static final int TIMEOUT_ERROR = -2;
        /**
         * Unknown error.
         */
        public static final int UNKNOWN_ERROR = -1;
        /**
         * Compared by exact class name, so a subclass of either error maps to UNKNOWN_ERROR.
         */
        private static final String VOLLEY_NO_CONNECTION_EXCEPTION = "com.mitanix.volley.NoConnectionError";
        private static final String VOLLEY_TIMEOUT_EXCEPTION = "com.mitanix.volley.TimeoutError";
        public int statusCode;
        public String error;
        public String localizedError;

        private MitanixError(int statusCode, String errorMessage, String localizedError) {
            this.statusCode = statusCode;
            error = errorMessage;
            this.localizedError = localizedError;
        }

        public static MitanixError create(int statusCode, String data) {
            // Uses the same text for both the error and the localized error.
            return new MitanixError(statusCode, data, data);
        }

        public static MitanixError create(VolleyError error) {
            MitanixError mitanixError;
            // No server response means a local failure: no-connection, timeout or unknown, with
            // empty texts.
            if (error.networkResponse == null) {
                int statusCode = UNKNOWN_ERROR;
                if (error.getClass().getName().equals(VOLLEY_NO_CONNECTION_EXCEPTION)) {
                    statusCode = NO_CONNECTION_ERROR;
                } else if (error.getClass().getName().equals(VOLLEY_TIMEOUT_EXCEPTION)) {
                    statusCode = TIMEOUT_ERROR;
                }
                mitanixError = new MitanixError(statusCode, "", "");
            } else {
                NetworkResponse response = error.networkResponse;
                int statusCode = response.statusCode;
                // new String(byte[]) decodes the body with the platform default charset.
                String data = new String(response.data);
                mitanixError = new MitanixError(statusCode, data);
            }
            DimeLog.d("Request Error:" + mitanixError.statusCode + " and " + mitanixError.error + " and " + mitanixError.localizedError);
            return mitanixError;
        }

        /**
         * Reads error details from a JSON body. HTTP 400 with {"status":"404","error":"x"} gives
         * code 404, error "x" and an empty localized error. A non-JSON body such as "Bad gateway"
         * with 502 keeps code 502 and uses the whole body as error.
         */
        private MitanixError(int statusCode, String errorData) {
            try {
                JSONObject jsonObject = new JSONObject(errorData);
                if (jsonObject.has(JsonFields.ERROR)) {
                    error = jsonObject.getString(JsonFields.ERROR);
                } else {
                    error = "";
                }
                if (jsonObject.has(JsonFields.LOCALIZED_ERROR)) {
                    localizedError = jsonObject.getString(JsonFields.LOCALIZED_ERROR);
                } else {
                    localizedError = "";
                }
                if (jsonObject.has(JsonFields.STATUS)) {
                    // org.json's getString also returns a numeric status as text, so both "404"
                    // and 404 parse.
                    this.statusCode = Integer.parseInt(jsonObject.getString(JsonFields.STATUS));
                } else {
                    this.statusCode = statusCode;
                }
            } catch (JSONException e) {
                this.statusCode = statusCode;
                error = errorData;
                localizedError = "";
            }
        }

        /**
         * Keys read from a JSON error body.
         */
        private static class JsonFields {
            private static final String STATUS = "status";
            private static final String ERROR = "error";
            private static final String LOCALIZED_ERROR = "localizedError";
        }
    }
}
