/*
 * Shows one image attachment full screen and lets the user share it. onCreate styles the toolbar,
 * reads the attachment URL from the intent extras and asks the Mitanix data manager for it,
 * flipping a ViewFlipper between loading, image and error children as callbacks arrive. A
 * successful load keeps the ImageData in mImageData, which the share menu item later writes to a
 * file under the app's files directory and offers through a FileProvider URI in a share chooser.
 * The activity finishes at once when Mitanix has not been instantiated.
 */
package com.mitanix.dimelosdk.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.mitanix.dimelosdk.R;
import com.mitanix.dimelosdk.helpers.Image.ImageData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AttachmentActivity extends AppCompatActivity {
    /**
     * Intent extra key holding the attachment URL; a missing value is read as an empty string.
     */
    public static final String DATA_URL_ARG = "dataURL";
    /**
     * Null until a load succeeds; while it is null the share item falls through to the default
     * menu handling.
     */
    private ImageData mImageData = null;

    /**
     * Customize the apparence of the toolbar if toolbar is present
     *
     * @param toolbar the toolbar in question
     */
    private void customizeToolbar(Toolbar toolbar) {
        // Each lookup searches the host app's package for an optional resource by name and yields
        // 0 when it is not defined, so every customization below is opt-in.
        int intColor = getResources().getIdentifier("mitanix_toolbar_background_color", "color", getPackageName());
        int intTintColor = getResources().getIdentifier("mitanix_toolbar_background_drawable_tint", "color", getPackageName());
        int intDrawable = getResources().getIdentifier("mitanix_toolbar_background_drawable",  "drawable", getPackageName());
        Drawable myIcon = null;

        if (intDrawable != 0 && getSupportActionBar() != null) {
            // With a tint color the drawable is wrapped so DrawableCompat can apply the tint on
            // older API levels too; without one it is used as is.
            if (intTintColor != 0) {
                myIcon = DrawableCompat.wrap(ContextCompat.getDrawable(AttachmentActivity.this, intDrawable));
                DrawableCompat.setTint(myIcon, ContextCompat.getColor(AttachmentActivity.this, intTintColor));
            } else {
                myIcon = ContextCompat.getDrawable(AttachmentActivity.this, intDrawable);
            }

            final ImageView myToolbarBackground = (ImageView) toolbar.findViewById(R.id.myToolbarBackground);
            myToolbarBackground.setImageDrawable(myIcon);
        }

        // A defined background color is painted on the toolbar itself, behind the background image
        // view it contains.
        if (intColor != 0) {
            toolbar.setBackgroundColor(ContextCompat.getColor(AttachmentActivity.this, intColor));
        }

        // Only when neither a color nor a drawable is defined does the theme's colorPrimary apply;
        // if the theme lacks it the background is left unchanged.
        if (intColor == 0 && intDrawable == 0) {
            TypedValue typedValue = new TypedValue();
            if (getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true)) {
                toolbar.setBackgroundColor(typedValue.data);
            }
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // The up arrow behaves like back and does not consult any declared parent activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttachmentActivity.this.onBackPressed();
                }
            });

            // A host-supplied navigation icon replaces the default up arrow.
            int navigationIcon = getResources().getIdentifier("mitanix_navigation_icon", "drawable", getPackageName());
            if (navigationIcon != 0) {
                toolbar.setNavigationIcon(navigationIcon);
            }
        }

        int displayTitle = getResources().getIdentifier("mitanix_toolbar_display_title", "bool", getPackageName());
        // The title is shown unless the host app defines mitanix_toolbar_display_title as false. A
        // missing resource means shown.
        if (displayTitle == 0 || getResources().getBoolean(displayTitle)) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            int id = getResources().getIdentifier("mitanix_toolbar_title", "string", getPackageName());
            if (id != 0) {
                getSupportActionBar().setTitle(getString(id));
            }
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attachment_activity);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        customizeToolbar(toolbar);

        // The launching intent must carry extras; the URL defaults to "" when only the key is
        // missing.
        String dataURL = getIntent().getExtras().getString(DATA_URL_ARG, "");

        final ViewFlipper attachment_layout = (ViewFlipper) findViewById(R.id.attachment_layout);
        final ImageView image = (ImageView) findViewById(R.id.image);

        // Without an instantiated Mitanix there is no data manager to load from, so the activity
        // closes.
        if (!Mitanix.isInstantiated()) {
            finish();
            return;
        }

        // The callback drives the flipper: child 0 while loading, child 1 once the image is set,
        // child 2 on error. onTaskStartWaiting does nothing here.
        Mitanix.getInstancePrivate(this).mMitanixInternal.dataManager.getAttachmentData(dataURL, new DataManager.AttachmentViewUpdaterCallback() {
            @Override
            public void onPreExecute() {
                attachment_layout.setDisplayedChild(0);
            }

            @Override
            public void onSuccess(final ImageData image_data, boolean should_refresh) {
                AttachmentActivity.this.mImageData = image_data;

                // GIF bytes go to Glide from the raw data so the animation plays; other types are
                // shown from the decoded bitmap.
                if (image_data.isGif()) {
                    Glide.with(AttachmentActivity.this.getApplicationContext())
                            .load(image_data.raw)
                            .into(image);
                } else {
                    image.setImageBitmap(image_data.bitmap);
                }

                attachment_layout.setDisplayedChild(1);
            }

            @Override
            public void onError(MitanixConnection.MitanixError err) {
                attachment_layout.setDisplayedChild(2);
            }

            @Override
            public void onTaskStartWaiting() {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The share button is always shown; tapping it before an image has loaded falls through to
        // the default handling.
        inflater.inflate(R.menu.share_button, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sharing needs a loaded image of a known type, because the type picks both the file
        // extension and the compression format.
        if (item.getItemId() == R.id.share_button &&
                mImageData != null && mImageData.hasImage() && !mImageData.isUnknown()) {


            File file_dir = new File(getFilesDir(), "mitanix_shared_images");
            // The file is named by type only, so each share overwrites the previous image of that
            // type.
            File file_path = new File(file_dir, "shared_image." + mImageData.type.toString());

            FileOutputStream out = null;

            try {
                // A failure to create the folder or file, or to compress, returns false and no
                // share chooser is shown.
                if (!file_dir.exists() && !file_dir.mkdir()) {
                    return false;
                }

                if ((!file_path.exists() && !file_path.createNewFile())) {
                    return false;
                }

                out = new FileOutputStream(file_path);

                if (!mImageData.isGif()) {
                    // Non-GIF images are re-encoded from the bitmap at quality 100; GIFs are
                    // copied byte for byte so their frames survive.
                    if (!mImageData.bitmap.compress(mImageData.type.toCompressFormat(), 100, out)) {
                        return false;
                    }
                } else {
                    out.write(mImageData.raw, 0,  mImageData.raw.length);
                }

                out.close();
                // Clearing out after a successful close keeps the finally block from closing the
                // stream a second time.
                out = null;
            } catch (Exception e) {
                // Write failures are logged, and sharing does not go ahead.
                e.printStackTrace();
                return false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException error) {
                        error.printStackTrace();
                    }
                }
            }

            // This authority must match a FileProvider declared in the manifest whose paths cover
            // "mitanix_shared_images".
            Uri imageUri = FileProvider.getUriForFile(AttachmentActivity.this,
                    getPackageName() + ".mitanix.fileprovider", file_path);

            // The intent carries the URI both as data and as EXTRA_STREAM, and the read-grant flag
            // lets the chosen app open the file through the provider.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setDataAndType(imageUri, mImageData.contentType());
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
