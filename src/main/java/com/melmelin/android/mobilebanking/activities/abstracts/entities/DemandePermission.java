/*
 * Holds a permission name with the request code it is asked under, both set once in the
 * constructor.
 */
package com.melmelin.android.mobilebanking.activities.abstracts.entities;

public class DemandePermission {

    private int requestCode;
    private String permissionName;

    public DemandePermission(int requestCode, String permissionName) {
        this.requestCode = requestCode;
        this.permissionName = permissionName;
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public String getPermissionName() {
        return this.permissionName;
    }
}
