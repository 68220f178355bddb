/*
 * Models one chat attachment, built either from a picked image or from stored JSON, and turned
 * back into JSON. The image constructor shrinks an oversized non-GIF bitmap through
 * resizeBitmapIfNeeded and getResizedBitmap. It then JPEG-encodes that one bitmap into both data
 * and thumbnail, records the bitmap's dimensions and recycles it. The JSON constructor goes
 * through update, which also derives icon from contentType with the is* predicates, so those
 * predicates rely on contentType being non-null. toJSON writes the keys that update reads, with
 * data and thumbnail Base64-encoded, plus icon, which update never reads back but recomputes.
 */
package com.mitanix.dimelosdk.Models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.mitanix.dimelosdk.R;
import com.mitanix.dimelosdk.helpers.BitmapHelper;
import com.mitanix.dimelosdk.helpers.DimeLog;
import com.mitanix.dimelosdk.helpers.Image.ImageCompressor;
import com.mitanix.dimelosdk.helpers.Image.ImageData;

import java.io.FileNotFoundException;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attachment {
    // ---Miscellaneous---
    public final static int MAX_SIZE = 3686400; // 2560 x 1440
    /**
     * Passed to getResizedBitmap as the target for the longer edge, so a resized image ends with
     * its longer side at 1920 whatever its orientation.
     */
    public final static int MAX_WIDTH = 1920;
    public final static int MAX_HEIGHT = 1920;

    // ---Members---
	public String uuid;
    public String contentType;
	public String previewURL;
    public String fileName;
	public int icon;
    public String dataURL;
    public long length;
    /**
     * Two entries, read through WIDTH_IDX and HEIGHT_IDX; stays null for an attachment read from
     * JSON without an imageSize key.
     */
    public int[] imageSize;
	public byte[] data; // full size image
	/**
	 * For a GIF this is the same array as data; for other images it holds the same JPEG bytes as
	 * data, encoded from the same bitmap.
	 */
	public byte[] thumbnail;
    /**
     * Stored with "file:" removed when built from an image; a value starting with "content:" is
     * opened as a Uri by getLocalThumbnailBitmap.
     */
    public String localImagePath;
    public boolean syncedWithServer;

    public final static int WIDTH_IDX = 0;
    public final static int HEIGHT_IDX = 1;

    /**
     * Keys shared by update and toJSON; renaming one breaks reading JSON that was stored earlier.
     */
    private static class JSONField {
        private static final String UUID = "uuid";
        private static final String CONTENT_TYPE = "contentType";
        private static final String PREVIEW_URL = "previewURL";
        private static final String FILE_NAME = "filename";
        private static final String ICON = "icon";
        private static final String DATA_URL = "dataURL";
        private static final String LENGTH = "length";
        private static final String IMAGE_SIZE = "imageSize";
        private static final String LOCAL_IMAGE_PATH = "localImagePath";
        private static final String DATA = "data";
        private static final String THUMBNAIL = "thumbnail";
        private static final String SYNCED_WITH_SERVER = "syncedWithServer";
    }

	
    /**
     * imgData.bitmap is recycled at the end, so the caller must not use it after this constructor
     * returns.
     */
    public Attachment(ImageData imgData, String localImagePath) {
        this.contentType = imgData.contentType();

        this.uuid = UUID.randomUUID().toString();
        this.previewURL = "";
        this.fileName = "";
        this.dataURL = "";
        this.icon = R.drawable.unknown_icon;

        // GIF bytes are stored as they are, with no resizing or JPEG re-encoding.
        if (imgData.isGif()) {
            this.data = imgData.raw;
            this.thumbnail = imgData.raw;
        } else {
            // Written back into imgData because resizing may recycle the original bitmap, and the
            // size lines below read imgData.bitmap, so they see the resized dimensions.
            imgData.bitmap = resizeBitmapIfNeeded(imgData.bitmap);
            this.data = ImageCompressor.compressAsByteArray(imgData.bitmap, Bitmap.CompressFormat.JPEG, 70);
            // Encoded at the same size and quality as data, so the thumbnail is not any smaller
            // than the full image.
            this.thumbnail = ImageCompressor.compressAsByteArray(imgData.bitmap, Bitmap.CompressFormat.JPEG, 70);
        }

        // replace removes every "file:" in the string, not only a leading one;
        // "file:/sdcard/a.jpg" becomes "/sdcard/a.jpg".
        if (localImagePath.contains("file:")) {
            this.localImagePath = localImagePath.replace("file:", "");
        } else {
            this.localImagePath = localImagePath;
        }

        // Only the GIF branch can reach here with no bitmap, because the other branch would
        // already have called getHeight on it; the bitmap is decoded from the raw bytes just to
        // read its size.
        if (imgData.bitmap == null) {
            imgData.bitmap = BitmapHelper.getBitmap(imgData.raw);
        }

        this.imageSize = new int[2];
        this.imageSize[WIDTH_IDX] = imgData.bitmap.getWidth();
        this.imageSize[HEIGHT_IDX] = imgData.bitmap.getHeight();

        imgData.bitmap.recycle();
        this.syncedWithServer = false;
    }

	
	/**
	 * Keys missing from json leave uuid, imageSize, data and thumbnail null, length 0 and
	 * syncedWithServer false.
	 */
	public Attachment(JSONObject json) {
        this.update(json);
	}

    /**
     * Keeps the aspect ratio and truncates the short side: 3000x1500 (ratio 2.0) becomes 1920x960,
     * 1500x3000 (0.5) becomes 960x1920, and a square goes through the else branch to 1920x1920.
     * The input bitmap is recycled whenever a new one comes back.
     */
    private Bitmap getResizedBitmap(Bitmap bm, int maxEdge) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int newWidth;
        int newHeight;
        float aspectRatio = (float)width/(float)height;
        if (aspectRatio > 1) {
            newWidth = maxEdge;
            newHeight = (int)(newWidth/aspectRatio);
        } else {
            newHeight = maxEdge;
            newWidth = (int)(newHeight*aspectRatio);
        }

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
        // createScaledBitmap can return the same instance when the size does not change, and
        // recycling it then would destroy the result.
        if (resizedBitmap != bm)
            bm.recycle();
        return resizedBitmap;
    }


    /**
     * Returns the input untouched unless its pixel count exceeds MAX_SIZE; otherwise it returns a
     * scaled copy, and the input has been recycled.
     */
    private Bitmap resizeBitmapIfNeeded(Bitmap imgBitmap) {
        int imgResolution = imgBitmap.getHeight() * imgBitmap.getWidth();
        if (imgResolution > MAX_SIZE) {
            DimeLog.d("Attachment Size too high " + imgResolution + " => Reducing it to " + MAX_SIZE);
            imgBitmap = getResizedBitmap(imgBitmap, MAX_WIDTH);
        }

        return imgBitmap;
    }

    /**
     * Absent keys leave uuid, length, data, thumbnail and syncedWithServer unchanged, but reset
     * previewURL to null and contentType, fileName, dataURL and localImagePath to "". A JSONException
     * stops reading at the failing field.
     */
    private void update(JSONObject json) {
        try {
            if (json.has(JSONField.UUID)) {
                this.uuid = json.getString(JSONField.UUID);
            }
            if (json.has(JSONField.CONTENT_TYPE)) {
                this.contentType = json.getString(JSONField.CONTENT_TYPE);
            } else {
                this.contentType = "";
            }
            // An explicit JSON null is handled the same as a missing key.
            if (json.has(JSONField.PREVIEW_URL) && json.isNull(JSONField.PREVIEW_URL) == false) {
                this.previewURL = json.getString(JSONField.PREVIEW_URL);
            } else {
                this.previewURL = null;
            }
            if (json.has(JSONField.FILE_NAME)) {
                this.fileName = json.getString(JSONField.FILE_NAME);
            } else {
                this.fileName = "";
            }

            // Needs contentType to be set earlier in this call. The first match wins: "text/plain"
            // gets docx_icon, and images such as "image/png" fall through to unknown_icon.
            if (this.isPdf()) {
                this.icon = R.drawable.pdf_icon;
            } else if (this.isVideo()) {
                this.icon = R.drawable.mp4_icon;
            } else if (this.isDoc() || this.isText()) {
                this.icon = R.drawable.docx_icon;
            } else if (this.isAudio()) {
                this.icon = R.drawable.mp3_icon;
            } else if (this.isSpreadsheet()) {
                this.icon = R.drawable.xls_icon;
            } else if (this.isPresentation()) {
                this.icon = R.drawable.ppt_icon;
            } else {
                this.icon = R.drawable.unknown_icon;
            }

            if (json.has(JSONField.DATA_URL)) {
                this.dataURL = json.getString(JSONField.DATA_URL);
            } else {
                this.dataURL = "";
            }
            if (json.has(JSONField.LENGTH)) {
                this.length = json.getLong(JSONField.LENGTH);
            }
            if (json.has(JSONField.IMAGE_SIZE)) {
                JSONArray jsonArray = json.getJSONArray(JSONField.IMAGE_SIZE);
                // An existing array is overwritten in place instead of being replaced.
                if (this.imageSize == null) {
                    this.imageSize = new int[2];
                }
                if (jsonArray.get(WIDTH_IDX) == null && jsonArray.get(HEIGHT_IDX) == null) {
                    this.imageSize[WIDTH_IDX] = 0;
                    this.imageSize[HEIGHT_IDX] = 0;
                } else if (jsonArray.isNull(WIDTH_IDX) == true && jsonArray.isNull(HEIGHT_IDX) == true) {
                    this.imageSize[WIDTH_IDX] = 0;
                    this.imageSize[HEIGHT_IDX] = 0;
                } else {
                    this.imageSize[WIDTH_IDX] = jsonArray.getInt(WIDTH_IDX);
                    this.imageSize[HEIGHT_IDX] = jsonArray.getInt(HEIGHT_IDX);
                }
            }
            if (json.has(JSONField.LOCAL_IMAGE_PATH)) {
                this.localImagePath = json.getString(JSONField.LOCAL_IMAGE_PATH);
            } else {
                this.localImagePath = "";
            }

            // Decoded with the same DEFAULT flags that toJSON uses to encode.
            if (json.has(JSONField.DATA)) {
                this.data = Base64.decode(json.getString(JSONField.DATA), Base64.DEFAULT);
            }
            if (json.has(JSONField.THUMBNAIL)) {
                this.thumbnail = Base64.decode(json.getString(JSONField.THUMBNAIL), Base64.DEFAULT);
            }

            // Without the key, the current value stays, which is false on a fresh object.
            if  (json.has(JSONField.SYNCED_WITH_SERVER))
                this.syncedWithServer = json.getBoolean(JSONField.SYNCED_WITH_SERVER);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ---Public Methods---
	
	public Bitmap getLocalThumbnailBitmap(Context context) {
        // Checks run in order. A null path returns null even when thumbnail bytes exist, and
        // stored thumbnail bytes win over the path. A "content:" path is opened as a Uri, and any
        // other path is read as a file and downscaled if it is over MAX_SIZE.
        if (localImagePath == null)
            return null;

        if (localImagePath.isEmpty() && thumbnail == null)
            return null;
        if (thumbnail != null) {
            return BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length);
        }

        if (localImagePath.startsWith("content:")) {
            try {
                return BitmapHelper.getBitmap(context, Uri.parse(localImagePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            Bitmap bitmap = BitmapHelper.getBitmap(localImagePath);
            // if resolution is higher than MAX_SIZE, we reduce resolution of return image
            if (bitmap != null && bitmap.getHeight() * bitmap.getWidth() > MAX_SIZE) {
                // getResizedBitmap recycles the decoded full-size bitmap, so only the scaled copy
                // reaches the caller.
                return getResizedBitmap(bitmap, MAX_WIDTH);
            } else {
                return bitmap;
            }
        }

    }

    /**
     * Each predicate dereferences contentType; update sets it to "" when the key is missing, so
     * that case yields false instead of throwing.
     */
    public boolean isGif() {
        return this.contentType.equals("image/gif");
    }

    public boolean isImage() {
        // contains, not a prefix check, so "image/gif" also counts as an image.
        return this.contentType.contains("image/");
    }

    public boolean isAudio() {
        return this.contentType.equals("audio/x-aac") ||
                this.contentType.equals("audio/mpeg");
    }

    public boolean isVideo() {
        return this.contentType.equals("video/mp4") ||
                this.contentType.equals("video/x-flv") ||
                this.contentType.equals("video/x-m4v") ||
                this.contentType.equals("video/x-matroska") ||
                this.contentType.equals("video/quicktime") ||
                this.contentType.equals("video/mpeg") ||
                this.contentType.equals("video/x-ms-wmv");
    }

    public boolean isText() {
        // Can be .txt or .csv files
        return this.contentType.equals("text/plain") ||
                this.contentType.equals("text/comma-separated-values");
    }

    public boolean isPdf() {
        return this.contentType.equals("application/pdf");
    }

    public boolean isDoc() {
        return this.contentType.equals("application/msword") ||
                this.contentType.equals("application/vnd.ms-word.document.macroEnabled.12") ||
                this.contentType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document") ||
                this.contentType.equals("application/vnd.ms-word.template.macroEnabled.12") ||
                this.contentType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.template") ||
                this.contentType.equals("application/x-iwork-pages") ||
                this.contentType.equals("application/vnd.oasis.opendocument.text") ||
                this.contentType.equals("application/vnd.oasis.opendocument.text-template");
    }

    public boolean isSpreadsheet() {
        return this.contentType.equals("application/excel") ||
                this.contentType.contains("application/vnd.openxmlformats-officedocument.spreadsheetml") ||
                this.contentType.equals("application/vnd.ms-excel.template.macroEnabled.12");
    }

    public boolean isPresentation() {
        // Only powerpoint and keynote files acceptable
        return this.contentType.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation") ||
                this.contentType.equals("application/powerpoint") ||
                this.contentType.equals("application/x-iwork-keynote");
    }

    /**
     * Encodes at quality 100, unlike 70 in the constructor, and leaves imageSize unchanged. An
     * oversized bitmap passed in is recycled by the resize.
     */
    public void setLocalFullSizeBitmap(Bitmap bitmap) {
        bitmap = resizeBitmapIfNeeded(bitmap);

        this.data = ImageCompressor.compressAsByteArray(bitmap, Bitmap.CompressFormat.JPEG, 100);
    }
    /**
     * Same resize and quality-100 encoding as setLocalFullSizeBitmap, but it stores the result as
     * thumbnail.
     */
    public void setLocalThumnailBitmap(Bitmap bitmap) {
        bitmap = resizeBitmapIfNeeded(bitmap);

        this.thumbnail = ImageCompressor.compressAsByteArray(bitmap, Bitmap.CompressFormat.JPEG, 100);
    }

	/**
	 * imageSize, data and thumbnail are left out when null, so update keeps its current values for
	 * them on reload. A null previewURL drops its key, which update reads back as null.
	 */
	public JSONObject toJSON() {
        JSONObject json = new JSONObject();

        try {
            json.put(JSONField.UUID, this.uuid);
            json.put(JSONField.CONTENT_TYPE, this.contentType);
            json.put(JSONField.PREVIEW_URL, this.previewURL);
            json.put(JSONField.FILE_NAME, this.fileName);
            json.put(JSONField.ICON, this.icon);
            json.put(JSONField.DATA_URL, this.dataURL);
            json.put(JSONField.LENGTH, this.length);
            if (this.imageSize != null) {
                JSONArray tmpJsonArray = new JSONArray();
                tmpJsonArray.put(this.imageSize[WIDTH_IDX]);
                tmpJsonArray.put(this.imageSize[HEIGHT_IDX]);
                json.put(JSONField.IMAGE_SIZE, tmpJsonArray);
            }
            json.put(JSONField.LOCAL_IMAGE_PATH, this.localImagePath);
            if (this.data != null) {
                json.put(JSONField.DATA, Base64.encodeToString(this.data, Base64.DEFAULT));
            }
            if (this.thumbnail != null) {
                json.put(JSONField.THUMBNAIL, Base64.encodeToString(this.thumbnail, Base64.DEFAULT));
            }
            json.put(JSONField.SYNCED_WITH_SERVER, this.syncedWithServer);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
	}

    /**
     * A reference object that carries only the uuid and none of the content.
     */
    public JSONObject uuidToJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put(JSONField.UUID, this.uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
