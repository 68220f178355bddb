package com.mitanix.dimelosdk.helpers.attachments;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

/**
 * Process-wide attachment switches and cached capability checks. All state is static, so a toggle
 * affects every chat in the process.
 */
public class AttachmentsState {

    private static Boolean mLibraryAttachmentEnabled = true;
    private static Boolean mCameraAttachmentEnabled = true;
    private static Boolean mLocationAttachmentEnabled = true;
    /**
     * Null means not checked yet. The first detect call fills it, and the value is then kept for
     * the life of the process.
     */
    private static Boolean mCameraAvailable = null;
    private static Boolean mGmsApiKeyAvailable = null;

    public static Boolean detectCameraAvailable(Context context) {
        if(mCameraAvailable == null) {
            // The camera counts as available only when the device has some camera and the app's
            // manifest requests CAMERA. A later change is not seen because the result is cached.
            mCameraAvailable = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) &&
                    isPermissionInManifest(context, "android.permission.CAMERA");
        }
        return mCameraAvailable;
    }

    /*
     * GMS API KEY
     */

    public static Boolean detectGmsApiKeyAvailable(Context context){
        if(mGmsApiKeyAvailable == null) {
            // The key must be present in the application metadata and exactly 39 characters long.
            // Any other length counts as no key.
            mGmsApiKeyAvailable = getMetadata(context, "com.google.android.geo.API_KEY") != null &&
                    getMetadata(context, "com.google.android.geo.API_KEY").length() == 39;
        }
        return mGmsApiKeyAvailable;
    }

    /**
     * Returns only the cached result, which stays null until the Context overload has run once.
     */
    public static Boolean detectGmsApiKeyAvailable(){
        return mGmsApiKeyAvailable;
    }

    /**
     * Returns null when the package lookup fails, when there is no metadata bundle, or when the
     * key is absent.
     */
    private static String getMetadata(Context context, String key){
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                return applicationInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e){

        }
        return null;
    }

    /**
     * Retrieve if attachments are enabled or not.
     * @return true if any attachment has not been disabled
     */
    public static Boolean isAttachmentsEnabled(Context context) {
        // Short-circuits: when library attachment is enabled, the camera and location checks never
        // run.
        return isLibraryAttachmentEnabled() || isLocationAttachmentEnabled(context) || isCameraAttachmentEnabled(context);
    }

    /**
     * Retrieve if Camera attachments are enabled or not.
     * @return true if camera attachment is both available and enabled
     */
    public static Boolean isCameraAttachmentEnabled(Context context) {
        return mCameraAttachmentEnabled && detectCameraAvailable(context);
    }

    /**
     * @return true if library attachment are enabled or not
     */
    public static Boolean isLibraryAttachmentEnabled() {
        return mLibraryAttachmentEnabled;
    }


    /**
     * Retrieve if Location attachments are enabled or not.
     * Requires a google api key in the application metadata and the maps library.
     * @return true if location attachment is both available and enabled
     */
    public static Boolean isLocationAttachmentEnabled(Context context) {
        // The local flag is tested first, so disabling location skips the metadata read and the
        // classpath check.
        return mLocationAttachmentEnabled && detectGmsApiKeyAvailable(context) && GmsHelper.mapViewEnabled();
    }

    private static Boolean isPermissionInManifest(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        List<String> permsList = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo( context.getPackageName(), PackageManager.GET_PERMISSIONS );
            String[] permsArray = packageInfo != null ? packageInfo.requestedPermissions : null;
            if(permsArray != null && permsArray.length > 0) {
                permsList = Arrays.asList( permsArray );
            }
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        // A null list, from no requested permissions or a failed lookup, gives false.
        return permsList != null && permsList.contains(permission);
    }

    /**
     * Enables or disables every attachment.
     * @param value boolean
     */
    public static void toggleAttachmentsState(Boolean value) {
        toggleLibraryAttachmentState(value);
        toggleCameraAttachmentState(value);
        toggleLocationAttachmentState(value);
    }

    /**
     * Enables or disables camera attachment.
     * @param value boolean
     */
    public static void toggleCameraAttachmentState(Boolean value) {
        // Value must not be null, because the getters unbox it.
        mCameraAttachmentEnabled = value;
    }

    /**
     * Enables or disables library attachment.
     * @param value boolean
     */
    public static void toggleLibraryAttachmentState(Boolean value) {
        mLibraryAttachmentEnabled = value;
    }

    /**
     * Enables or disables location attachment.
     * @param value boolean
     */
    public static void toggleLocationAttachmentState(Boolean value) {
        mLocationAttachmentEnabled = value;
    }
}
