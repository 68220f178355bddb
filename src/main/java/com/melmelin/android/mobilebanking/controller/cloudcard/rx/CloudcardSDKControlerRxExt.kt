@file:JvmName("CloudcardSDKControlerRxKt")

package com.melmelin.android.mobilebanking.controller.cloudcard.rx

import android.content.Context

/**
 * Check if the cloud card SDK controller is ready
 * @param context: the source context
 */
fun isCloudCardReady(context: Context): Boolean {
    // Returns the controller's isKeyringLimitReached result unchanged; no other check is made.
    return CloudcardSDKControlerRx.getInstance(context).isKeyringLimitReached()
}
