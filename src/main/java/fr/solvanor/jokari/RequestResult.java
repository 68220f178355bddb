/*
 * Mutable holder for a request's outcome: a code, a success flag and either a Parcelable or an
 * Asset payload.
 */
package fr.solvanor.jokari;

import android.os.Parcelable;

import com.google.android.gms.wearable.Asset;

public class RequestResult {

    public int code;
    public boolean success;
    public Parcelable data;
    /**
     * The constructor leaves this unset; assign it for type 1 requests, whose reply reads only
     * this field.
     */
    public Asset asset;

    public RequestResult(int code, boolean success, Parcelable data) {
        this.code = code;
        this.success = success;
        this.data = data;
    }

}
