/*
 * Runtime permission handling shared by the app's activities. Each public request method stores
 * the caller's context, appends a DemandePermission holding the caller's request code to
 * pendingRequests and checks it; the newest entry is the one acted on. A permission that is
 * already granted is recorded at once. Otherwise the user sees a rationale dialog or the system
 * prompt, and a denial the system will not explain again leads to a dialog that opens the app's
 * settings. Each answer becomes a ReponsePermission, and once pendingRequests is empty the
 * collected answers go to onPermissionsResult and then onPermissionsChecked, which subclasses
 * override. The caller's request code travels only inside the answers; this class asks the system
 * with the fixed codes 2 and 4.
 */
package com.melmelin.android.mobilebanking.activities.abstracts;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.entities.DemandePermission;
import com.melmelin.android.mobilebanking.activities.abstracts.entities.PermissionType;
import com.melmelin.android.mobilebanking.activities.abstracts.entities.ReponsePermission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AbstractPermission extends BanqueA4SActivity {

    /**
     * Works as a stack: request methods append, and every check, prompt and record step uses the
     * last element, except checkFirstPermission, which reads index 0.
     */
    List<DemandePermission> pendingRequests = new ArrayList<>();
    /**
     * Accumulates answers until pendingRequests empties, is passed to onPermissionsResult, then
     * cleared; a subclass that keeps the list must copy it during the callback.
     */
    List<ReponsePermission> responses = new ArrayList<>();
    List<String> permissionNames = new ArrayList<>();
    /**
     * Set by every request method and used for checkSelfPermission and for the package name in the
     * settings intent, so a request method must run before any check.
     */
    Context context;
    /**
     * Chooses the title and message of the rationale dialog; when it is null, the default message
     * is shown with an empty title.
     */
    private FunctionalityAskingPermission functionality;

    public enum FunctionalityAskingPermission {
        SECURPASS, SECURPASS_MARKETING
    }

    /**
     * Handles the results of a request for several permissions at once
     *
     * @param grantResults
     */
    private void handleResults(int[] grantResults) {
        // Counts grants until the first denial. On Android 6.0 and later, a denial shows the
        // settings dialog or the rationale dialog, chosen by the WRITE_EXTERNAL_STORAGE rationale
        // flag, and stops the loop; below that, denials are skipped and the loop continues.
        int grantedCount = 0;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                grantedCount++;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showSettingsDialog();
                } else {
                    showRationaleDialog();
                }
                //break and coming out when receive false
                break;
            }
        }
        // Only exactly two grants record every pending request as granted. For example, [granted,
        // granted] gives a count of 2 and answers all; [granted, denied] gives 1, shows a dialog
        // and records nothing yet.
        if (grantedCount == 2) {
            recordAllResponses(true);
        }
    }

    /**
     * This check permission when our condition is not satisfied it will call requestPermission() or show dialog
     */
    private void checkAndRequestPermission() {
        int indexPending = pendingRequests.size() - 1;
        DemandePermission pendingReq = pendingRequests.get(indexPending);
        if (ContextCompat.checkSelfPermission(context, pendingReq.getPermissionName()) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The rationale dialog is shown when the system asks for one, or when
                // PermissionType.isForceRational marks the permission; otherwise the system prompt
                // opens directly.
                if (shouldShowRequestPermissionRationale(pendingReq.getPermissionName()) || PermissionType.isForceRational(pendingReq.getPermissionName())) {
                    showRationaleDialog();
                } else {
                    requestPermission();
                }
            }
        } else {
            // An already granted permission is answered without any dialog or prompt.
            recordResponse(true);

        }

    }

    /**
     * Record response and remove the pending request
     *
     * @param grant
     */
    private void recordResponse(boolean grant) {
        // Answers the newest request and removes it; the callback fires only when no request is
        // left. For example, with WRITE_CONTACTS then CAMERA queued, the camera answer is stored
        // first without a callback, and the second answer delivers both.
        int indexPending = pendingRequests.size() - 1;
        ReponsePermission responsePermission = new ReponsePermission(pendingRequests.get(indexPending).getRequestCode(), pendingRequests.get(indexPending).getPermissionName(), grant);
        responses.add(responsePermission);

        pendingRequests.remove(indexPending);
        if (pendingRequests.isEmpty()) {
            onPermissionsResult(responses);
            responses.clear();
        }
    }

    /**
     * This check permission when our condition is not satisfied it will call requestPermission() or show dialog
     */
    private void checkFirstPermission() {
        DemandePermission pendingReq = pendingRequests.get(0);
        if (ContextCompat.checkSelfPermission(context, pendingReq.getPermissionName()) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Same flow as checkAndRequestPermission, but it reads the oldest request and,
                // when the system asks for a rationale, shows the edoc message instead.
                if (shouldShowRequestPermissionRationale(pendingReq.getPermissionName())) {
                    showEdocPermissionDialog();
                } else {
                    requestPermission();
                }
            }
        } else {
            recordResponse(true);
        }
    }

    /**
     * Record responses and remove all the pending requests
     *
     * @param grant
     */
    private void recordAllResponses(boolean grant) {
        // Removing through the iterator avoids a ConcurrentModificationException; the list is
        // empty after the loop, so the callback always fires here.
        final Iterator<DemandePermission> iterator = pendingRequests.iterator();
        while (iterator.hasNext()) {
            DemandePermission pendingRequest = iterator.next();

            ReponsePermission responsePermission = new ReponsePermission(pendingRequest.getRequestCode(),
                    pendingRequest.getPermissionName(), grant);
            responses.add(responsePermission);

            iterator.remove();
        }
        if (pendingRequests.isEmpty()) {
            onPermissionsResult(responses);
            responses.clear();
        }
    }

    /**
     * Request the runtime permission
     */

    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int indexPending = pendingRequests.size() - 1;
            // Asks only for the newest pending permission, with code 2, so the answer comes back
            // to case 2 of onRequestPermissionsResult, which can chain into the rationale or
            // settings dialogs.
            requestPermissions(new String[]{pendingRequests.get(indexPending).getPermissionName()}, 2);
        }
    }

    private void requestPermissionAgain() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int indexPending = pendingRequests.size() - 1;
            // Code 4 routes the answer to case 4, which records it directly with no rationale or
            // settings follow-up; the camera check uses this path.
            requestPermissions(new String[]{pendingRequests.get(indexPending).getPermissionName()}, 4);
        }
    }

    /**
     * Dialog for request the permission again
     */
    private void showRationaleDialog() {
        String title = "";
        String message = null;
        if (getFunctionality() == null) {
            message = getString(R.string.explanation_permission_message_default);
        } else if (getFunctionality() == FunctionalityAskingPermission.SECURPASS) {
            title = getString(R.string.explanation_permission_title_cloudcard);
            message = getString(R.string.explanation_permission_message_cloudcard);
        } else if (getFunctionality() == FunctionalityAskingPermission.SECURPASS_MARKETING) {
            title = getString(R.string.explanation_permission_title_cloudcard_marketing);
            message = getString(R.string.explanation_permission_message_cloudcard_marketing);
        }
        // Yes prompts the system again for the newest pending permission; no records a denial,
        // which can complete the batch.
        alertDialogFactory.createStringDialogWithTwoButtons(title,
                message,
                false, getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission();
                    }
                }, getString(android.R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recordResponse(false);
                    }
                }).show();
    }

    /**
     * Dialog for request Edoc Permission
     */
    private void showEdocPermissionDialog() {
        // Same yes and no handling as the rationale dialog, with the edoc message and an empty
        // title.
        alertDialogFactory.createTitledDialogWithTwoButtons(R.string.common_empty,
                R.string.edoc_permission_message,
                false, android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission();
                    }
                }, android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recordResponse(false);
                    }
                }).show();
    }

    private void showSettingsDialog() {
        AlertDialog settingsDialog = alertDialogFactory.createTitledDialog(R.string.explanation_permission_title_default,
                R.string.explanation_permission_message_default_explaination,
                true, R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Opens this app's details page in the system settings; code 2 brings the
                        // return to onActivityResult, which re-checks the permission there.
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 2);
                    }
                });
        // Dismissing the dialog with back or an outside tap records a denial.
        settingsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                recordResponse(false);
            }
        });
        settingsDialog.show();
    }

    // For result redirected from the settings
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                // The settings page returns no grant result, so the newest pending permission is
                // checked again and its current state is recorded; resultCode is ignored.
                int pendingIndex = pendingRequests.size();
                recordResponse(ContextCompat.checkSelfPermission(context, pendingRequests.get(pendingIndex - 1).getPermissionName())
                        == PackageManager.PERMISSION_GRANTED);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array, as when the prompt is interrupted, counts as a denial.
                // After a denial, a false rationale flag means the system will not prompt again,
                // so the settings dialog is offered; otherwise the rationale dialog asks again.
                // Nothing is recorded until the user decides.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    recordResponse(true);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!shouldShowRequestPermissionRationale(pendingRequests.get(pendingRequests.size() - 1).getPermissionName())) {
                        showSettingsDialog();
                    } else {
                        showRationaleDialog();
                    }
                }
                break;
            case 3:
                handleResults(grantResults);
                break;
            case 4:
                boolean val = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                recordResponse(val);
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public FunctionalityAskingPermission getFunctionality() {
        return functionality;
    }

    public void setFunctionality(FunctionalityAskingPermission functionality) {
        this.functionality = functionality;
    }

    public void requestReadContacts(final Context context, int requestCode, boolean forceRational) {
        this.context = context;
        DemandePermission demandePermission = new DemandePermission(requestCode, Manifest.permission.READ_CONTACTS);
        pendingRequests.add(demandePermission);
        // With forceRational, the check is skipped and the system prompt opens directly, even when
        // the permission is already granted.
        if (forceRational) {
            requestPermission();
        } else {
            checkAndRequestPermission();
        }
    }

    /** requestReadContacts under the name the agency screen calls. */
    public void requestAppPermissions(final Context context, int requestCode, boolean forceRational) {
        requestReadContacts(context, requestCode, forceRational);
    }

    /** requestWriteContacts under the name the agency screen's contact menu calls. */
    public void openContactMenu(final Context context, int requestCode) {
        requestWriteContacts(context, requestCode);
    }

    public void requestWriteContacts(final Context context, int requestCode) {
        this.context = context;
        DemandePermission demandePermission = new DemandePermission(requestCode, Manifest.permission.WRITE_CONTACTS);
        pendingRequests.add(demandePermission);
        checkAndRequestPermission();

    }

    /**
     * Goes through checkCameraPermission, which has no rationale dialog and answers denial
     * directly on devices below Android 6.0.
     */
    public void requestCamera(final Context context, int requestCode) {
        this.context = context;
        DemandePermission demandePermission = new DemandePermission(requestCode, Manifest.permission.CAMERA);
        pendingRequests.add(demandePermission);
        checkCameraPermission();

    }

    /** requestFineLocation under the names the map and web view screens call. */
    public void requestLocationPermission(final Context context, int requestCode) {
        requestFineLocation(context, requestCode);
    }

    public void checkPermissions(final Context context, int requestCode) {
        requestFineLocation(context, requestCode);
    }

    public void requestFineLocation(final Context context, int requestCode) {
        this.context = context;
        DemandePermission demandePermission = new DemandePermission(requestCode, Manifest.permission.ACCESS_FINE_LOCATION);
        pendingRequests.add(demandePermission);
        checkAndRequestPermission();

    }

    public void requestWriteStorage(final Context context, int requestCode) {
        this.context = context;
        DemandePermission demandePermission = new DemandePermission(requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pendingRequests.add(demandePermission);
        checkAndRequestPermission();

    }

    /**
     * The storage permission, which the screens that save or share a downloaded file ask with
     * this call.
     */
    public void requestPermission(final Context context, int requestCode) {
        requestWriteStorage(context, requestCode);
    }

    /** requestWriteStorage under the name the documents screen calls. */
    public void requestWriteStoragePermission(final Context context, int requestCode) {
        requestWriteStorage(context, requestCode);
    }

    /** requestCamera under the name the documents screen calls. */
    public void requestCameraPermission(final Context context, int requestCode) {
        requestCamera(context, requestCode);
    }

    public void requestReadStoragePermission(final Context context, int requestCode) {
        this.context = context;
        DemandePermission demandePermission = new DemandePermission(requestCode, Manifest.permission.READ_EXTERNAL_STORAGE);
        pendingRequests.add(demandePermission);
        checkAndRequestPermission();
    }

    public void requestCallPhone(final Context context, int requestCode) {
        this.context = context;
        DemandePermission demandePermission = new DemandePermission(requestCode, Manifest.permission.CALL_PHONE);
        pendingRequests.add(demandePermission);
        checkAndRequestPermission();

    }

    public void requestReadPhoneState(final Context context, int requestCode) {
        this.context = context;
        DemandePermission demandePermission = new DemandePermission(requestCode, Manifest.permission.READ_PHONE_STATE);
        pendingRequests.add(demandePermission);
        checkAndRequestPermission();

    }

    /**
     * Goes through checkFirstPermission, which shows the edoc dialog when the system asks for a
     * rationale.
     */
    public void requestWriteStorageFirst(final Context context, int requestCode) {
        this.context = context;
        DemandePermission demandePermission = new DemandePermission(requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pendingRequests.add(demandePermission);
        checkFirstPermission();
    }

    private void checkCameraPermission() {
        // Unlike checkAndRequestPermission, below Android 6.0 an ungranted permission is recorded
        // as denied instead of being left pending.
        int indexPending = pendingRequests.size() - 1;
        DemandePermission pendingReq = pendingRequests.get(indexPending);
        if (ContextCompat.checkSelfPermission(context, pendingReq.getPermissionName()) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissionAgain();
            } else {
                recordResponse(false);
            }
        } else {
            recordResponse(true);
        }
    }

    /**
     * Final step of each batch: forwards the collected answers to onPermissionsChecked, which does
     * nothing unless a subclass overrides it.
     */
    public void onPermissionsResult(List<ReponsePermission> permissions) {
        onPermissionsChecked(permissions);
    }

    /** The same answer under the name the agency screen overrides; called by onPermissionsResult. */
    public void onPermissionsChecked(List<ReponsePermission> permissions) {
    }
}
