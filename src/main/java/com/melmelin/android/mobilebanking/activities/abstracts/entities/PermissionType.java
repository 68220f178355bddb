/*
 * Tags permissions with a force-rationale flag; isForceRational finds the constant whose
 * permission name equals the argument and returns its flag, or false when none matches.
 */
package com.melmelin.android.mobilebanking.activities.abstracts.entities;

import android.Manifest;

public enum PermissionType {
	READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE, true),

	;


	private final String permissionName;
	private final boolean forceRationalPermission;

	PermissionType(String permissionName, boolean forceRationalPermission) {
		this.permissionName = permissionName;
		this.forceRationalPermission = forceRationalPermission;
	}

	public static boolean isForceRational(String permissionName) {
		for (PermissionType FPUEnum : values()) {
			if (FPUEnum.permissionName.equals(permissionName)) {
				return FPUEnum.forceRationalPermission;
			}
		}

		return false;
	}

}
