/*
 * Callback that receives either an error code or a cipher ready for the given mode.
 */
package com.melmelin.android.mobilebanking.utils

import javax.crypto.Cipher

interface CryptoCipherCallback {

    fun onError2(errorCode: Int)

    fun onCipherReady(mode: Int, cipher: Cipher)
}
