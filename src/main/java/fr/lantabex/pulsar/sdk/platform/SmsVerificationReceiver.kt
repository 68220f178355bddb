package fr.lantabex.pulsar.sdk.platform

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

/** Reads the one-time code SMS through the platform's consent API (Google or Huawei services). */
interface SmsVerificationReceiver {
    fun onActivityCreated(activity: Activity?)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun startConsent(activity: Activity)
    fun onFragmentAttached(fragment: Fragment?)

    /** Starts listening; [successAction] receives the intent carrying the SMS text. */
    fun onCreate(context: Context?, successAction: (Intent) -> Unit)
    fun unregister(context: Context?)
    fun onDetach(context: Context?)
}
