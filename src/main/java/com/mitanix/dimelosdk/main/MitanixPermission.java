/*
 * Requests Android runtime permissions for the camera, fine location and external-storage writes,
 * from an Activity or a Fragment. Before asking again, it shows an explanation dialog when the
 * platform says a rationale is due. Each Permission constant's ordinal indexes a static
 * PermissionInfo table holding the platform permission string, an explanation string resource and
 * the last step taken, so that step is shared by every caller in the process. The ordinal is also
 * the request code, so a result callback can map it back with Permission.values(). Both
 * askPermission overloads return true only if the permission is already granted; otherwise they
 * start a dialog or a request and return false.
 */
package com.mitanix.dimelosdk.main;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mitanix.dimelosdk.R;

public class MitanixPermission extends AppCompatActivity
{
    /**
     * Order must match permissionsInfo, because ordinal() indexes that array and doubles as the
     * request code.
     */
    public enum Permission
    {
        CAMERA,
        LOCATION,
        WRITE_EXTERNAL_STORAGE
    }

    private static class PermissionInfo
    {
        /**
         * Progress of the explanation flow: askWithoutExplanation at first, displayExplanation
         * once the dialog is shown, askWithExplanation after the request that follows the dialog.
         */
        enum step
        {
            displayExplanation,
            askWithoutExplanation,
            askWithExplanation
        }

        /**
         * Starting here lets the first call that gets a rationale show the dialog.
         */
        step lastStep = step.askWithoutExplanation;

        String androidPermission;
        /**
         * String resource id shown as the dialog message.
         */
        int explanation;

        PermissionInfo(String p, int e)
        {
            androidPermission = p;
            explanation = e;
        }
    }

    /**
     * Entries are in Permission order; lastStep is mutated, so this static table carries state
     * across activity instances.
     */
    private static PermissionInfo[] permissionsInfo = {
            new PermissionInfo(Manifest.permission.CAMERA, R.string.permission_camera_explanation),
            new PermissionInfo(Manifest.permission.ACCESS_FINE_LOCATION, R.string.permission_location_explanation),
            new PermissionInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_library_explanation)};

    /**
     * Trace with rationale true: lastStep askWithoutExplanation shows the dialog and becomes
     * displayExplanation. Tapping yes re-enters and requests, giving askWithExplanation. The next
     * call requests without a dialog, resetting to askWithoutExplanation, so the dialog returns on
     * the call after that.
     */
    public static Boolean askPermission(final Activity activity, final Permission permission)
    {
        final int permissionId = permission.ordinal();
        final PermissionInfo permissionInfo = permissionsInfo[permissionId];

        if (ContextCompat.checkSelfPermission(activity, permissionInfo.androidPermission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionInfo.androidPermission) && permissionInfo.lastStep == PermissionInfo.step.askWithoutExplanation) {
                display_explanation(activity, permission, permissionInfo);
                // show() does not block, so this runs before the user taps yes, sending the
                // re-entrant call to the request branch.
                permissionInfo.lastStep = PermissionInfo.step.displayExplanation;
            } else {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{permissionInfo.androidPermission},
                        permissionId);
                // Only the request that directly follows a dialog is marked askWithExplanation;
                // any other request resets to askWithoutExplanation.
                permissionInfo.lastStep = (permissionInfo.lastStep == PermissionInfo.step.displayExplanation) ? PermissionInfo.step.askWithExplanation : PermissionInfo.step.askWithoutExplanation;
            }
            return false;
        }
        return true;
    }

    /**
     * The dialog has only a positive button; dismissing it sends no request and leaves lastStep at
     * displayExplanation.
     */
    private static void display_explanation(final Activity activity,
                                            final Permission permission,
                                            PermissionInfo permissionInfo)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.permission_explanation_title));
        builder.setMessage(activity.getResources().getString(permissionInfo.explanation));
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                // Always re-enters the Activity overload, even from the Fragment path, so this
                // request goes through ActivityCompat and its result reaches the activity.
                askPermission(activity, permission);
            }
        });
        builder.show();
    }

    /**
     * Same flow as the Activity overload, but the rationale check and the request go through the
     * fragment.
     */
    public static Boolean askPermission(final Fragment fragment, final Permission permission)
    {
        final int permissionId = permission.ordinal();
        final PermissionInfo permissionInfo = permissionsInfo[permissionId];

        if (ContextCompat.checkSelfPermission(fragment.getActivity(), permissionInfo.androidPermission) != PackageManager.PERMISSION_GRANTED) {

            if (fragment.shouldShowRequestPermissionRationale(
                    permissionInfo.androidPermission) && permissionInfo.lastStep == PermissionInfo.step.askWithoutExplanation) {
                display_explanation(fragment.getActivity(), permission, permissionInfo);
                permissionInfo.lastStep = PermissionInfo.step.displayExplanation;
            } else {
                // A nested fragment asks through its parent fragment, so the result callback is
                // delivered to the parent.
                if (fragment.getParentFragment() != null) {
                    fragment.getParentFragment().requestPermissions(
                            new String[]{permissionInfo.androidPermission},
                            permissionId);
                } else {
                    fragment.requestPermissions(
                            new String[]{permissionInfo.androidPermission},
                            permissionId);
                }
                permissionInfo.lastStep = (permissionInfo.lastStep == PermissionInfo.step.displayExplanation) ? PermissionInfo.step.askWithExplanation : PermissionInfo.step.askWithoutExplanation;
            }
            return false;
        }
        return true;
    }

}
