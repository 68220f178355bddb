/*
 * Reports a screen name to A4S as the current view, but only while Constants.ACCENGAGE_ACTIVED is
 * true.
 */
package com.melmelin.android.mobilebanking.utils

import android.content.Context
import com.ad4screen.sdk.A4S

class Accengage {

    companion object {
        fun sendView(context: Context, viewName: String) {
            val IS_PROD = Constants.ACCENGAGE_ACTIVED
            if (IS_PROD) {
                A4S.get(context).setView(viewName)
            }
        }
    }

}
