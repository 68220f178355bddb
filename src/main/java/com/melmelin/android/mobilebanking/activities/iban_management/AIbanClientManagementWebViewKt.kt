/*
 * Declares the request code 1001, shared by the permission request and its result check.
 */
@file:JvmName("AIbanClientManagementWebViewKt")

package com.melmelin.android.mobilebanking.activities.iban_management

val requestCode = 1001
