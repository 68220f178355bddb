package com.mitanix.dimelosdk.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Takes a photo with the camera app into a file of the app, then reads it back.
 */
public class CameraIntentHelper {
    private static String sCurrentImagePath;

    /**
     * Opens the camera app to save a photo in a new file of the app's pictures folder (shared
     * through the app's file provider, "<package>.fileprovider"); nothing happens without a camera app.
     */
    public static void dispatchTakePictureAndSaveIntent(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return;
        }
        try {
            File dir = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
            File file = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
            sCurrentImagePath = file.getAbsolutePath();
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, requestCode);
        } catch (IOException | IllegalArgumentException e) {
            sCurrentImagePath = null;
        }
    }

    public static String getCurrentImagePath() {
        return sCurrentImagePath;
    }

    public static Bitmap getCurrentImageBitmap() {
        return sCurrentImagePath == null ? null : BitmapFactory.decodeFile(sCurrentImagePath);
    }

    /** Lets the gallery see the last photo. */
    public static void galleryAddPic(Context context) {
        if (sCurrentImagePath != null) {
            MediaScannerConnection.scanFile(context, new String[]{sCurrentImagePath}, null, null);
        }
    }
}
