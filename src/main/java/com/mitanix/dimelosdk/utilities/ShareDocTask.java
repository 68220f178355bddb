package com.mitanix.dimelosdk.utilities;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import com.mitanix.dimelosdk.helpers.FileCallable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a document (params: URL, file name) into the app's cache and hands its URI on, so
 * that another app can open it. Nothing is handed on when the download fails.
 */
public class ShareDocTask extends AsyncTask<String, Void, Uri> {
    private final Activity mActivity;
    private final FileCallable mCallable;

    public ShareDocTask(Activity activity, FileCallable callable) {
        mActivity = activity;
        mCallable = callable;
    }

    @Override
    protected Uri doInBackground(String... params) {
        File file = new File(mActivity.getCacheDir(), params[1] != null ? params[1] : "document");
        try (InputStream in = new URL(params[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return Uri.fromFile(file);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        if (uri != null) {
            mCallable.onCompleted(uri);
        }
    }
}
