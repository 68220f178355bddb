package com.mitanix.dimelosdk.helpers.Image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Encodes bitmaps for sending.
 */
public class ImageCompressor {

    public static byte[] compressAsByteArray(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    /** Replaces the image's encoded bytes (and so its type) with the bitmap encoded in the given format. */
    public static void compress(ImageData imageData, Bitmap.CompressFormat format, int quality) {
        imageData.raw = compressAsByteArray(imageData.bitmap, format, quality);
        imageData.type = ImageData.Type.of(imageData.raw);
    }
}
