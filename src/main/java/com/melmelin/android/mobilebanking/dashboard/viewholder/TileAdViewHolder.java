/*
 * Shows an advertising image tile on the dashboard, first from a PNG cached in the app's files
 * directory and then, when the host activity supplies media zones, from a freshly downloaded
 * portrait image. bind resolves the host listener and calls loadAd, which may start a
 * ThreadGetImage on a background thread. That worker decodes the image and posts it in a Bundle to
 * the handler. The handler overwrites the cached PNG, displays the bitmap, stores the zone's link
 * in shared preferences and asks the listener to clear its media zones.
 */
package com.melmelin.android.mobilebanking.dashboard.viewholder;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.ZoneMedia;
import com.melmelin.android.mobilebanking.commons.entities.ZonesMedia;
import com.melmelin.android.mobilebanking.dashboard.delegate.HomeActivityListener;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import timber.log.Timber;

public class TileAdViewHolder extends AbstractTileViewHolder {

    private ImageView adImageView;
    /**
     * Holds the downloaded image only for the length of one handler call; it is reset to null once
     * displayed.
     */
    private Bitmap bitmap;

    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that constructs this holder, and the worker thread never touches views itself.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();

            // Null when the download or decoding failed; the cached image then stays, but the
            // image view is still shown and the loader hidden below.
            bitmap = bundle.getParcelable("msg_img");

            // Save img to filesDir
            if (bitmap != null) {

                final File localFile = new File(getContext().getFilesDir().getPath(), "imgspa.png");
                FileOutputStream fos = null;
                try {
                    // A failure to open the file is only logged, leaving fos null so compressing
                    // and closing are skipped while the bitmap is still displayed.
                    fos = new FileOutputStream(localFile);
                } catch (FileNotFoundException e) {
                    Timber.e(e);
                }
                if (fos != null)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        Timber.e(e);
                    }
                }
                adImageView.setImageBitmap(bitmap);
                bitmap = null;
                // Preferences are fetched from the listener once and reused on later downloads.
                if (listener != null && preferences == null) {
                    preferences = listener.getPreferences();
                }
                // commit writes synchronously, and the link is stored only after a successful
                // download.
                if (preferences != null)
                    preferences.edit().putString("sp_link_bo", zoneMedia.getLink()).commit();

            }
            adImageView.setVisibility(View.VISIBLE);
            getWrapper(R.id.layout_loader).getView().setVisibility(View.GONE);

            listener.clearMediaZones();
        }
    };

    private HomeActivityListener listener;
    private SharedPreferences preferences;
    /**
     * The first zone of the last accepted media zones list; its link is saved alongside the image.
     */
    private ZoneMedia zoneMedia;

    private void loadAd() {
        getWrapper(R.id.view_stub_medium).setVisibility(View.VISIBLE);

        adImageView = (ImageView) getWrapper(R.id.image_view_ad).getView();
        adImageView.setBackgroundColor(0);

        final File adImgFile = new File(getContext().getFilesDir().getPath(), "imgspa.png");
        Uri myUri = Uri.parse(adImgFile.getAbsolutePath());
        if (adImgFile.exists())
            adImageView.setImageURI(myUri);

        adImageView.setVisibility(View.VISIBLE);

        final ZonesMedia zones = listener.getMediaZones();
        getWrapper(R.id.layout_loader).hide();
        // The cached image stays visible unless zones is non-null, its return code equals "0000"
        // ignoring case and its list is non-empty.
        if (zones != null && zones.getCodeRetour().equalsIgnoreCase("0000") && !zones.getListZoneMedia().isEmpty()) {
            zoneMedia = zones.getListZoneMedia().get(0);
            if (zoneMedia.getUrlImagePortrait() != null) {
                getWrapper(R.id.layout_loader).show();
                // While the download runs the image is hidden and the loader shown; the handler
                // reverses both.
                adImageView.setVisibility(View.GONE);
                if (bitmap == null) {
                    new Thread(new TileAdViewHolder.ThreadGetImage(handler, zoneMedia.getUrlImagePortrait())).start();
                }
            }
        }

    }

    /**
     * Arrière plan de réalisation d'une tache.
     */
    private static class ThreadGetImage implements Runnable {

        private Handler target;
        private String url;

        private static Bitmap loadBitmap(String url) {

            Bitmap bm = null;

            try {
                if (!url.contains("https")) {
                    url = url.replaceFirst("^http", "https");
                }
                InputStream is = FirebasePerfUrlConnection.openStream(new URL(url));

                try {
                    bm = BitmapFactory.decodeStream(is);
                } catch (OutOfMemoryError err) {
                    Timber.e(err);
                } finally {
                    is.close();
                }

            } catch (Exception e) {
                // Any other failure, such as a malformed URL or a network error, is logged and
                // also yields null.
                Timber.e(e);
            }

            return bm;
        }

        @Override
        public void run() {

            Bitmap bitmap = loadBitmap(url);

            Message msg = new Message();

            Bundle b = new Bundle();
            // A null bitmap is still sent, so the handler always runs and removes the loader.
            b.putParcelable("msg_img", bitmap);

            msg.setData(b);

            target.sendMessage(msg);
        }

        private ThreadGetImage(Handler target, String url) {
            this.target = target;
            this.url = url;
        }
    }


    @Override
    public void bind(Resources pResources, int pPosition, TileSmart pTileSmart) {

        super.bind(pResources, pPosition, pTileSmart);

        if (listener == null && getContext() instanceof HomeActivityListener) {
            listener = (HomeActivityListener) getContext();
        }

        loadAd();

    }

}
