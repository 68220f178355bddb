/*
 * Raised when phone-state permission is missing before reading device ids.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard

class PermissionTelephonyException : Exception()
