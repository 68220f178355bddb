/*
 * An activity that obtains one attachment, a camera photo, a gallery image or a picked place,
 * chosen by the int passed under PARAM_KEY. It shows a preview and finishes with RESULT_OK when
 * the validate view is tapped, or with RESULT_CANCELED on denial, cancel or a missing result.
 * onCreate asks for the matching permission through MitanixPermission and starts the picker at
 * once if it is granted; otherwise onRequestPermissionsResult starts it after the grant.
 * onActivityResult keeps the choice in static fields and in a retained fragment, so a recreated
 * activity redraws the preview and callers can read the choice through the static getters after
 * this activity finishes.
 */
package com.mitanix.dimelosdk.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mitanix.dimelosdk.Models.Location;
import com.mitanix.dimelosdk.R;
import com.mitanix.dimelosdk.helpers.BitmapHelper;
import com.mitanix.dimelosdk.helpers.Image.ImageCompressor;
import com.mitanix.dimelosdk.helpers.Image.ImageData;
import com.mitanix.dimelosdk.helpers.RetainedFragment;
import com.mitanix.dimelosdk.helpers.attachments.AttachmentsState;
import com.mitanix.dimelosdk.helpers.attachments.GmsHelper;
import com.mitanix.dimelosdk.utilities.CameraIntentHelper;
import com.mitanix.dimelosdk.utilities.MapUtil;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;

public class StartAndValidateAttachmentProvider extends AppCompatActivity
{
    public static final String PARAM_KEY = "param";

    /**
     * Values expected under PARAM_KEY; these are separate from the activity request codes below.
     */
    public static final int CAMERA = 0;
    public static final int GALLERY = 1;
    public static final int PLACE_PICKER = 2;

    /**
     * Activity request codes, delivered to onActivityResult. Permission requests use Permission
     * ordinals 0 to 2 and arrive in onRequestPermissionsResult instead.
     */
    private static final int PHOTO_CAMERA_ACTIVITY_REQUEST = 2;
    private static final int GALLERY_ACTIVITY_REQUEST = 3;
    private static final int PLACE_PICKER_REQUEST = 4;

    /**
     * URI string of a gallery pick, returned as the result intent's data and kept across
     * recreation through the saved state. A camera capture does not set it.
     */
    private String mBitmapUriKey;

    /**
     * Static so getSelectedImage can still read the choice after this activity has finished.
     */
    private static ImageData mImageData;
    private static Location mLocation;
    int param;

    /**
     * Attaches the gallery URI if there is one, compresses a live bitmap as PNG at quality 100,
     * clears the retained data and finishes. A picked location stays in mLocation for
     * getSelectedLocation.
     */
    final View.OnClickListener validateListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent returnIntent = new Intent();

            if (mBitmapUriKey != null) {
                returnIntent.setData(Uri.parse(mBitmapUriKey));
            }
            if (mImageData != null &&
                    mImageData.hasImage() &&
                    !mImageData.bitmap.isRecycled()) {
                ImageCompressor.compress(mImageData, Bitmap.CompressFormat.PNG, 100);
            }

            setResult(RESULT_OK, returnIntent);
            cleanRetainedFragment();
            finish();
        }
    };

    /**
     * Reads colorPrimary from the theme and falls back to the color resource looked up by the name
     * mitanix_toolbar_background_color in this package.
     */
    private int getAPI19PlacePickerToolbarColor()
    {
        TypedValue typedValue = new TypedValue();
        TypedArray a = obtainStyledAttributes(typedValue.data, new int[] { R.attr.colorPrimary });
        int color = a.getColor(0, getResources().getColor(getResources().getIdentifier("mitanix_toolbar_background_color", "color", getPackageName())));
        a.recycle();
        return color;
    }

    /**
     * Returns the image without clearing it, unlike getSelectedLocation.
     */
    public static ImageData getSelectedImage()
    {
        return mImageData;
    }

    /**
     * One-shot read: the second call returns null.
     */
    public static Location getSelectedLocation()
    {
        Location tmp = mLocation;
        mLocation = null;
        return tmp;
    }

    /**
     * Relies on onCreate having added the fragment. Clearing it stops a later recreation from
     * restoring a stale choice.
     */
    void cleanRetainedFragment()
    {
        RetainedFragment retainedFragment = (RetainedFragment)getSupportFragmentManager().findFragmentByTag("mitanix_start_and_validate_attachment_retained_fragment");
        retainedFragment.setData(null);
    }

    /**
     * Returns -1 without extras, which hits the switch default and launches nothing. Extras
     * lacking the key give Bundle's default 0, which is CAMERA.
     */
    int getParam()
    {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        int ret = -1;
        if (bundle != null) {
            ret = bundle.getInt(PARAM_KEY);
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_ACTIVITY_REQUEST || requestCode == PHOTO_CAMERA_ACTIVITY_REQUEST) {
                // Recycles the previous bitmap before replacing it, so only one decoded image is
                // held.
                if (mImageData != null && mImageData.hasImage() && !mImageData.bitmap.isRecycled()) {
                    mImageData.bitmap.recycle();
                }
                mImageData = null;
                if (requestCode == GALLERY_ACTIVITY_REQUEST) {
                    try {
                        // An IOException leaves mImageData null, and the check below then cancels.
                        mImageData = BitmapHelper.getImageData(this, data.getData());
                        mBitmapUriKey = data.getDataString();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Takes the bitmap the camera helper kept from its capture; this path has no
                    // URI, so mBitmapUriKey is not updated.
                    mImageData = new ImageData(CameraIntentHelper.getCurrentImageBitmap(), null);
                    CameraIntentHelper.galleryAddPic(this);
                }

                if (mImageData == null) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    // Stored in the retained fragment so onCreate can show the preview again after
                    // a configuration change.
                    RetainedFragment retainedFragment = (RetainedFragment)getSupportFragmentManager().findFragmentByTag("mitanix_start_and_validate_attachment_retained_fragment");
                    retainedFragment.setData(mImageData);

                    showChosenImage(mImageData.bitmap);
                }
            } else if (requestCode == PLACE_PICKER_REQUEST) {
                Place p = PlacePicker.getPlace(data, this);
                LatLngBounds b = PlacePicker.getLatLngBounds(data);

                // Location needs both the place and its bounds; if either is missing, the activity
                // cancels.
                if (p == null || b == null) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    mLocation = new Location(p, b);
                    RetainedFragment retainedFragment = (RetainedFragment) getSupportFragmentManager().findFragmentByTag("mitanix_start_and_validate_attachment_retained_fragment");
                    retainedFragment.setData(mLocation);

                    showChosenLocation(mLocation);
                }
            }
        } else {
            // Backing out of the picker also cancels and closes this activity.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back discards the choice: it recycles the bitmap, clears the location and clears the
        // retained data before finishing.
        if (mImageData != null && mImageData.hasImage() && !mImageData.bitmap.isRecycled()) {
            mImageData.bitmap.recycle();
        }
        mLocation = null;
        cleanRetainedFragment();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.start_and_validate_attachment_provider_activity);

        findViewById(R.id.validate_image_view).setOnClickListener(validateListener);
        param = getParam();

        // Inserts the map view as the container's first child, which the lifecycle methods and
        // showChosenLocation fetch with getChildAt(0). Its lifecycle is forwarded only in
        // place-picker mode.
        if (AttachmentsState.isLocationAttachmentEnabled(this)) {
            // Create the map
            FrameLayout mapContainer = (FrameLayout) findViewById(R.id.map_container);
            MapView mapView = GmsHelper.createMapView(this, mapContainer);
            if (param == PLACE_PICKER) {
                mapView.onCreate(savedInstanceState);
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        // Found again on recreation; on a first launch a new one is added under the same tag that
        // the other methods look up.
        RetainedFragment retainedFragment = (RetainedFragment) fm.findFragmentByTag("mitanix_start_and_validate_attachment_retained_fragment");

        if (retainedFragment == null) {
            retainedFragment = new RetainedFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(retainedFragment, "mitanix_start_and_validate_attachment_retained_fragment");
            ft.commitAllowingStateLoss();
        }

        // On recreation, the preview is restored from retained data instead of relaunching the
        // picker; the data's type tells an image from a location.
        if (savedInstanceState != null) {
            mBitmapUriKey = savedInstanceState.getString("bitmap_uri_key");
            if (retainedFragment.getData() != null) {
                if (retainedFragment.getData() instanceof ImageData) {
                    mImageData = (ImageData) retainedFragment.getData();
                    showChosenImage(mImageData.bitmap);
                } else {
                    mLocation = (Location) retainedFragment.getData();
                    showChosenLocation(mLocation);
                }
            }
        } else {
            // First launch: the picker starts only if that attachment kind is enabled and the
            // permission is already granted. A disabled kind leaves the activity open with nothing
            // launched.
            switch (param) {
                case CAMERA:
                    if (AttachmentsState.isCameraAttachmentEnabled(this)) {
                        if (MitanixPermission.askPermission(this, MitanixPermission.Permission.CAMERA)) {
                            startCamera();
                        }
                    }
                    break;

                case GALLERY:
                    if (AttachmentsState.isLibraryAttachmentEnabled()) {
                        if (MitanixPermission.askPermission(this, MitanixPermission.Permission.WRITE_EXTERNAL_STORAGE)) {
                            startGallery();
                        }
                    }
                    break;

                case PLACE_PICKER:
                    if (AttachmentsState.isLocationAttachmentEnabled(this)) {
                        if (MitanixPermission.askPermission(this, MitanixPermission.Permission.LOCATION)) {
                            startPlacePicker();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards the lifecycle only in the mode where onCreate forwarded onCreate to the map.
        if (param == PLACE_PICKER) {
            FrameLayout mapContainer = (FrameLayout) findViewById(R.id.map_container);
            final MapView mapView = (MapView) mapContainer.getChildAt(0);
            if (mapView != null) {
                mapView.onDestroy();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (param == PLACE_PICKER) {
            FrameLayout mapContainer = (FrameLayout) findViewById(R.id.map_container);
            final MapView mapView = (MapView) mapContainer.getChildAt(0);
            if (mapView != null) {
                mapView.onPause();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is the Permission ordinal that askPermission passed; an empty
        // grantResults, as from an interrupted request, counts as denied.
        MitanixPermission.Permission type = MitanixPermission.Permission.values()[requestCode];
        Boolean askGranted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);

        if (!askGranted) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        switch (type) {
            case CAMERA:
                startCamera();
                break;
            case LOCATION:
                startPlacePicker();
                break;
            case WRITE_EXTERNAL_STORAGE:
                startGallery();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (param == PLACE_PICKER) {
            FrameLayout mapContainer = (FrameLayout) findViewById(R.id.map_container);
            final MapView mapView = (MapView) mapContainer.getChildAt(0);
            if (mapView != null) {
                mapView.onResume();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the URI goes into the saved state; the image or location comes back from the
        // retained fragment.
        if (mBitmapUriKey != null) {
            outState.putString("bitmap_uri_key", mBitmapUriKey);
        }
    }

    void showChosenImage(Bitmap bitmap)
    {
        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageBitmap(bitmap);
    }

    void showChosenLocation(final Location location)
    {
        FrameLayout mapContainer = (FrameLayout) findViewById(R.id.map_container);
        // Assumes onCreate created the map, which happens only when location attachments are
        // enabled.
        final MapView mapView = (MapView) mapContainer.getChildAt(0);

        mapView.getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap googleMap)
            {
                mapView.setVisibility(View.VISIBLE);

                // Map size is not yet calculated, so shrink the extent
                double extendInKm = (mapView.getWidth() == 0 && mapView.getHeight() == 0) ? location.d / 1000.0f : location.d;

                // Indices 0–1 and 2–3 give two corner lat/lng pairs that bound the camera, with 10
                // px padding.
                double[] bbox = MapUtil.getBoundingBox(location.lat, location.lng, extendInKm);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(new LatLng(bbox[0], bbox[1]));
                builder.include(new LatLng(bbox[2], bbox[3]));
                // An unmeasured map gets explicit screen dimensions, since the bounds-only camera
                // update needs a laid-out map.
                if (mapView.getWidth() == 0 && mapView.getHeight() == 0) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 10));
                } else {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
                }
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.addMarker(new MarkerOptions().position(new LatLng(location.lat, location.lng)));
            }
        });
    }

    void startCamera()
    {
        // The helper launches the capture and keeps the image; the result arrives with
        // PHOTO_CAMERA_ACTIVITY_REQUEST.
        CameraIntentHelper.dispatchTakePictureAndSaveIntent(this, PHOTO_CAMERA_ACTIVITY_REQUEST);
    }

    void startGallery()
    {
        // Picks an image from external media; the result's data URI is decoded in
        // onActivityResult.
        Intent galleryIn = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIn, GALLERY_ACTIVITY_REQUEST);
    }

    void startPlacePicker()
    {
        try {
            Intent placePickerIntentBuilder = new PlacePicker.IntentBuilder().build(this);
            // Below Lollipop, the toolbar color is passed to the picker in the primary_color
            // extra.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                placePickerIntentBuilder.putExtra("primary_color", getAPI19PlacePickerToolbarColor());
            }
            startActivityForResult(placePickerIntentBuilder, PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }
}
