/*
 * Turns a Parcelable into raw bytes and back through a pooled Parcel, and stores those bytes under
 * a DataMap key. unmarshall rewinds to position 0 after loading the bytes, so the creator reads
 * from the start. Both methods recycle the Parcel in finally, so it returns to the pool even when
 * writing or reading throws.
 */
package fr.solvanor.jokari.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.DataMap;

/**
 * Parcelables in the bytes of a message or under a key of a DataMap.
 */
public class WearDataApiUtils {

    public static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public static void putParcelable(DataMap dataMap, String key, Parcelable parcelable) {
        dataMap.putByteArray(key, marshall(parcelable));
    }

    public static <T> T getParcelable(DataMap dataMap, String key, Parcelable.Creator<T> creator) {
        return unmarshall(dataMap.getByteArray(key), creator);
    }
}
