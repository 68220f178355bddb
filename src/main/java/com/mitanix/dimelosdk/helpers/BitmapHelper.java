/*
 * Turns bytes, file paths and content URIs into bitmaps, or into ImageData that pairs a bitmap
 * with the bytes it was decoded from. URI input is read fully into memory by read() and readAll()
 * and then decoded from bytes. Null input and data that is not an image come back as null.
 * getBitmap(Context, Uri) passes on only FileNotFoundException, while getImageData passes on any
 * IOException.
 */
package com.mitanix.dimelosdk.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.mitanix.dimelosdk.helpers.Image.ImageData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads images from bytes, files and content URIs.
 */
public class BitmapHelper {

    public static Bitmap getBitmap(byte[] raw) {
        // BitmapFactory gives null for bytes it cannot decode, so callers check the result.
        return raw == null ? null : BitmapFactory.decodeByteArray(raw, 0, raw.length);
    }

    public static Bitmap getBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmap(Context context, Uri uri) throws FileNotFoundException {
        try {
            return getBitmap(read(context, uri));
        } catch (FileNotFoundException e) {
            // FileNotFoundException is an IOException, so this catch has to come first for it to
            // be rethrown rather than turned into null.
            throw e;
        } catch (IOException e) {
            return null;
        }
    }

    /** The bytes of a file, or null when it cannot be read. */
    public static byte[] getBytes(String path) {
        // isFile() is false for missing paths and for directories, which return null here without
        // anything being opened.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The image behind a content URI with its bytes, or null when it is not an image. */
    public static ImageData getImageData(Context context, Uri uri) throws IOException {
        byte[] raw = read(context, uri);
        Bitmap bitmap = getBitmap(raw);
        return bitmap == null ? null : new ImageData(bitmap, raw);
    }

    private static byte[] read(Context context, Uri uri) throws IOException {
        if (uri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // openInputStream may give null; try-with-resources skips close() on a null resource.
            return in == null ? null : readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // The stream is read in 8 KB chunks: a 20000-byte stream is read as 8192 + 8192 + 3616
        // bytes, then read returns -1 and the loop ends.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
