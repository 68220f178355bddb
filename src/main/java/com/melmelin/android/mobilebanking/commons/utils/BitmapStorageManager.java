/*
 * Keeps key and bitmap pairs in one in-memory list behind a lazily created, process-wide instance.
 * Callers add entries and later fetch them by key.
 */
package com.melmelin.android.mobilebanking.commons.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class BitmapStorageManager {

    private static BitmapStorageManager instance;

    private ArrayList<BitmapObject> bitmapObjects = new ArrayList<>();

    public static class BitmapObject {
        public String key;
        public Bitmap bitmap;
    }

    private BitmapStorageManager(Context context) {
    }

    /**
     * Synchronized so that racing first calls create a single instance; the context only matters
     * on the first call.
     */
    public static synchronized BitmapStorageManager getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapStorageManager(context.getApplicationContext());
        }
        return instance;
    }

    public void addBitmapObject(BitmapObject bitmapObject) {
        // Duplicate keys are allowed and kept.
        bitmapObjects.add(bitmapObject);
    }

    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        // The whole list is scanned and the last case-insensitive match wins, so after adding
        // "Logo" and then "LOGO", getBitmap("logo") returns the second bitmap; null if nothing
        // matches.
        for (int i = 0; i<bitmapObjects.size(); i++) {
            if (bitmapObjects.get(i).key.equalsIgnoreCase(key)) {
                bitmap = bitmapObjects.get(i).bitmap;
            }
        }
        return bitmap;
    }
}
