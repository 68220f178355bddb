/*
 * Holds a bitmap with its source bytes and derives the type from those bytes once, at
 * construction. Type maps each kind to a file extension (its toString), a MIME type and the Bitmap
 * format used when the image is encoded again.
 */
package com.mitanix.dimelosdk.helpers.Image;

import android.graphics.Bitmap;

/**
 * An image as the chat handles it: the decoded bitmap and, when known, the encoded bytes it came
 * from. The type is read from the bytes' signature; a bitmap without bytes is sent as JPEG.
 */
public class ImageData {

    public enum Type {
        JPEG("jpg", "image/jpeg", Bitmap.CompressFormat.JPEG),
        PNG("png", "image/png", Bitmap.CompressFormat.PNG),
        /**
         * Android cannot encode GIF, so a GIF that is encoded again goes out as PNG.
         */
        GIF("gif", "image/gif", Bitmap.CompressFormat.PNG),
        UNKNOWN("bin", "application/octet-stream", Bitmap.CompressFormat.JPEG);

        private final String extension;
        private final String contentType;
        private final Bitmap.CompressFormat format;

        Type(String extension, String contentType, Bitmap.CompressFormat format) {
            this.extension = extension;
            this.contentType = contentType;
            this.format = format;
        }

        public Bitmap.CompressFormat toCompressFormat() {
            return format;
        }

        @Override
        public String toString() {
            return extension;
        }

        /**
         * Java bytes are signed, so & 0xff is needed to compare against 0xff or 0x89: (byte) 0xff
         * reads as -1. Data starting FF D8 FF is JPEG, 89 'P' 'N' 'G' is PNG and "GIF" is GIF.
         */
        static Type of(byte[] raw) {
            if (raw == null) {
                // No bytes means a bitmap-only image, typed JPEG. An empty array instead fails
                // each length check and is UNKNOWN.
                return JPEG;
            }
            if (raw.length >= 3 && (raw[0] & 0xff) == 0xff && (raw[1] & 0xff) == 0xd8 && (raw[2] & 0xff) == 0xff) {
                return JPEG;
            }
            if (raw.length >= 4 && (raw[0] & 0xff) == 0x89 && raw[1] == 'P' && raw[2] == 'N' && raw[3] == 'G') {
                return PNG;
            }
            if (raw.length >= 3 && raw[0] == 'G' && raw[1] == 'I' && raw[2] == 'F') {
                return GIF;
            }
            return UNKNOWN;
        }
    }

    public Bitmap bitmap;
    public byte[] raw;
    public Type type;

    public ImageData(Bitmap bitmap, byte[] raw) {
        this.bitmap = bitmap;
        this.raw = raw;
        // type is not updated if raw is replaced later; ImageCompressor.compress sets both
        // together.
        this.type = Type.of(raw);
    }

    public boolean hasImage() {
        return bitmap != null;
    }

    public boolean isGif() {
        return type == Type.GIF;
    }

    public boolean isUnknown() {
        return type == Type.UNKNOWN;
    }

    public String contentType() {
        return type.contentType;
    }
}
