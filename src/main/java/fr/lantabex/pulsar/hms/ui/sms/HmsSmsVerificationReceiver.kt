/*
 * Adapts HMS SMS retrieval to the app's SmsVerificationReceiver contract. startConsent asks
 * ReadSmsManager to begin listening and only logs failures. onCreate builds a VerificationReceiver
 * around the caller's success action, registers it for the SMS retrieved action, and keeps it so
 * unregister can remove it later. The other lifecycle hooks do nothing, and onCreate must run
 * before unregister because the stored receiver is lateinit.
 */
package fr.lantabex.pulsar.hms.ui.sms

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.Fragment
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.sms.ReadSmsManager
import fr.lantabex.pulsar.sdk.platform.SmsVerificationReceiver
import timber.log.Timber

class HmsSmsVerificationReceiver : SmsVerificationReceiver {
    /**
     * Set only in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var receiver: BroadcastReceiver

    fun getReceiverAction(): String =
        "com.huawei.hms.auth.api.phone.SMS_RETRIEVED"

    override fun onActivityCreated(activity: Activity?) {
        // nothing to do
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Nothing to do
    }

    override fun startConsent(activity: Activity) {
        // A failed task can be logged twice: the complete listener logs the status code when the
        // exception is an ApiException, and the failure listener logs the message.
        ReadSmsManager.startConsent(activity, null)
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    val exception = task.exception
                    if (exception is ApiException) {
                        Timber.e(
                            "Error during start consent: status code = ${exception.statusCode}"
                        )
                    }
                }
            }
            .addOnFailureListener { e ->
                Timber.e(
                    "Error during start consent message = ${e.message}",
                )
            }
    }

    override fun onFragmentAttached(fragment: Fragment?) {
        // nothing to do
    }

    override fun onCreate(context: Context?, successAction: (Intent) -> Unit) {
        val receiver = createReceiver { intent -> successAction(intent) }
        // With a null context nothing is registered, yet the receiver is still stored below.
        registerReceiver(context, receiver)
        this.receiver = receiver
    }

    @Suppress("DEPRECATION")
    private fun registerReceiver(context: Context?, receiver: BroadcastReceiver) {
        // From Android 13 a receiver for non-system broadcasts needs an export flag;
        // RECEIVER_EXPORTED lets the broadcast from another app reach it. Both branches pass no
        // permission and no handler, so onReceive runs on the main thread.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context?.registerReceiver(
                receiver,
                IntentFilter(getReceiverAction()),
                null,
                null,
                Context.RECEIVER_EXPORTED
            )
        } else {
            context?.registerReceiver(
                receiver,
                IntentFilter(getReceiverAction()),
                null,
                null
            )
        }
    }

    override fun unregister(context: Context?) {
        context?.unregisterReceiver(receiver)
    }

    override fun onDetach(context: Context?) {
        // nothing to do
    }

    /**
     * The success action is attached through setCallback rather than a constructor argument.
     */
    fun createReceiver(successAction: (Intent) -> Unit): BroadcastReceiver =
        VerificationReceiver()
            .apply {
                setCallback(successAction)
            }
}
