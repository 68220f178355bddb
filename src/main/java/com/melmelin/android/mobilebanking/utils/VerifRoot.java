/*
 * Produces a device attestation result for the current web session and posts it to a Handler as a
 * Message whose Bundle carries one string under "KJWS". That string is the JWS text from
 * SafetyNet, or "2" when no session id is found, the device looks like an emulator, or attestation
 * fails or times out. attestSession finds the session id in the cookie list and passes it to
 * attestWithSafetyNet, which sends it as the nonce. The success listener, the failure listener and
 * the timeout path all end in sendResultOnce, whose resultDelivered flag lets only the first of
 * them reach the handler.
 */
package com.melmelin.android.mobilebanking.utils;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class VerifRoot {
    /**
     * Raw cookie strings as given to the constructor; attestSession scans them in order for the
     * session cookie.
     */
    private List<String> cookies;
    private Handler handler;
    /**
     * Built once in the constructor; attestWithSafetyNet passes it through
     * CryptoUtils.Companion.decodeKey to get the key given to attest.
     */
    private String attestationKey;
    private Activity activity;
    /**
     * Reset to false before each attestation and set by sendResultOnce, so a listener result and a
     * timeout error cannot both be posted.
     */
    private boolean resultDelivered;

    public VerifRoot(Handler handler, List<String> listCookies, Activity activity) {
        this.handler = handler;
        this.cookies = listCookies;
        this.activity = activity;
        attestationKey = getAttestationKey();
    }

    /**
     * Joins the eight literals in order into the encoded key string; changing any piece or their
     * order changes the key.
     */
    private String getAttestationKey() {
        String part1 = "0170871ED7ED4";
        String part2 = "FD512D52ABD4BF";
        String part3 = "4A8847B04BF03";
        String part4 = "D79AD9BCBDD9";
        String part5 = "75F30F8983CA";
        String part6 = "457D3CDB5150";
        String part7 = "06A65E5861D";
        String part8 = "EDA9A08A6";
        return part1 + part2 + part3 + part4 + part5 + part6 + part7 + part8;
    }

    private long getTimeoutSeconds() {
        long timeout = 5;
        // The lowercased literal contains "store", so the check holds and the method returns 30; 5
        // would apply only if it did not.
        if ("ceStore".toLowerCase().contains("store")) {
            timeout = 30;
        }
        return timeout;
    }

    private boolean isEmulator() {
        // True when any one Build property matches a listed pattern. Because && binds tighter than
        // ||, the brand and device tests count only together: brand "generic" with device "x86" is
        // not enough on its own.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || "google_sdk".equals(Build.PRODUCT);
    }

    // Extracts the ASP.NET session id from the cookies and uses it as the attestation nonce.
    public void attestSession() {
        int sessionLenght;
        String sessionId = "";
        for (String cookie : cookies) {
            // The upper-cased copy makes the name search case-insensitive, while the value is cut
            // from the original cookie so the id keeps its case.
            String cookieValue = cookie.toUpperCase();
            int pos = cookieValue.indexOf("ASP.NET_SESSIONID=");
            // 18 is the length of "ASP.NET_SESSIONID=", so the substring starts just past the '='.
            // For example, "ASP.NET_SessionId=ab12; path=/" gives "ab12; path=/", and the ';' cut
            // below then gives "ab12".
            sessionLenght = 18;
            if (pos >= 0) {
                sessionId = cookie.substring(pos + sessionLenght);
            }
            pos = sessionId.indexOf(';');
            if (pos >= 0) {
                sessionId = sessionId.substring(0, pos);
            }
            // Stops at the first cookie that yields a non-empty id; a cookie without the name
            // leaves sessionId empty, so the ';' search on it finds nothing.
            if (sessionId.length() > 0) {
                break;
            }
        }
        sessionLenght = sessionId.length();
        // An empty cookie list or no matching cookie posts "2" at once, without calling SafetyNet.
        if (sessionLenght == 0) {
            sendResult("2", handler);
        } else {
            attestWithSafetyNet(handler, activity, sessionId);
        }
    }

    /**
     * Posts the JWS string from the attestation response; it is registered with the activity, so
     * Play services drops it when that activity stops.
     */
    private OnSuccessListener<SafetyNetApi.AttestationResponse> successListener = new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
        @Override
        public void onSuccess(SafetyNetApi.AttestationResponse result) {
            String jsonWebSignature = result.getJwsResult();

            Timber.d("onSuccess SafetyNet process");

            sendResultOnce(jsonWebSignature, handler);
        }
    };

    /**
     * Any attestation failure reports "2", the same code used for a missing session, an emulator
     * and a timeout.
     */
    private OnFailureListener failureListener = new OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            Timber.d("onFailure SafetyNet process");

            sendResultOnce("2", handler);
        }
    };

    private void attestWithSafetyNet(final Handler handler, final Activity activity, final String sessionId) {

        if (!isEmulator()) {
            // Cleared on each call so that a previous attestation's delivery does not suppress
            // this one.
            resultDelivered = false;
            Completable
                    .create(new CompletableOnSubscribe() {
                        @Override
                        public void subscribe(CompletableEmitter emitter) {
                            // The nonce is the session id's bytes in the platform default charset.
                            // The complete listener ends the Completable whether the task succeeds
                            // or fails, so only a task still pending after the timeout reaches
                            // onError.
                            SafetyNet.getClient(activity)
                                    .attest(sessionId.getBytes(), CryptoUtils.Companion.decodeKey(attestationKey))
                                    .addOnCompleteListener(new OnCompleteListener<SafetyNetApi.AttestationResponse>() {
                                        @Override
                                        public void onComplete(Task<SafetyNetApi.AttestationResponse> task) {
                                            emitter.onComplete();
                                        }
                                    })
                                    .addOnSuccessListener(activity, successListener)
                                    .addOnFailureListener(activity, failureListener);
                        }
                    })
                    .timeout(getTimeoutSeconds(), TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Timber.d("Start SafetyNet process");
                        }

                        @Override
                        public void onComplete() {
                            Timber.d("Complete SafetyNet process");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.d(e, "Error SafetyNet process");

                            // A timeout or other stream error posts "2"; if a listener has already
                            // delivered, sendResultOnce drops it.
                            sendResultOnce("2", handler);
                        }
                    });
        } else {
            // Emulators skip SafetyNet and get "2" directly, without touching resultDelivered.
            sendResult("2", handler);
        }
    }

    /**
     * Posts only the first result after resultDelivered was reset; later calls return without
     * sending.
     */
    private void sendResultOnce(String jsonWebSignature, Handler handler) {
        if (!resultDelivered) {
            resultDelivered = true;
            sendResult(jsonWebSignature, handler);
        }
    }

    /**
     * Wraps the value in a Bundle under "KJWS" and sends it as a new Message to the handler.
     * Success and error use the same key, so the receiver tells them apart by the value.
     */
    private void sendResult(String jsonWebSignature, Handler handler) {
        Bundle bundle = new Bundle();
        bundle.putString("KJWS", jsonWebSignature);

        Message msg = new Message();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
