package com.melmelin.android.mobilebanking.activities.abstracts.entities;

/**
 * The answer to one DemandePermission: its request code, the permission name and whether it was
 * granted. All values are fixed at construction.
 */
public class ReponsePermission {

    private int requestCode;
    private String permissionName;
    private boolean granted;

    public ReponsePermission(int requestCode, String permissionName, boolean granted) {
        this.requestCode = requestCode;
        this.permissionName = permissionName;
        this.granted = granted;
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public String getPermissionName() {
        return this.permissionName;
    }

    public boolean isGranted() {
        return this.granted;
    }

    /** isGranted under the name the Kotlin screens read (granted). */
    public boolean getGranted() {
        return this.granted;
    }
}
