/*
 * Broadcast receiver that pulls the SMS text out of an HMS SMS retrieved broadcast and hands it to
 * a callback. Only a broadcast with extras, the matching action, a status whose code is 0 and a
 * non-null message extra reaches the callback. Every other case is ignored without logging.
 */
package fr.lantabex.pulsar.hms.ui.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.huawei.hms.support.api.client.Status

class VerificationReceiver : BroadcastReceiver() {
    /**
     * Null until setCallback runs; broadcasts arriving while it is null are dropped.
     */
    private var callback: ((Intent) -> Unit)? = null

    fun setCallback(callback: ((Intent) -> Unit)?) {
        this.callback = callback
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let { intentToCheck ->
            intentToCheck.extras?.let { bundle ->
                if ("com.huawei.hms.auth.api.phone.SMS_RETRIEVED" == intentToCheck.action) {
                    val status = bundle.getParcelable<Status>("com.huawei.hms.auth.api.phone.EXTRA_STATUS")
                    if (status?.statusCode == 0) {
                        if (bundle.containsKey("com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE")) {
                            val msg = bundle.getString("com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE")
                            msg?.let {
                                // The callback gets a new Intent, not the broadcast, carrying only
                                // this action and the message under the "sms" extra.
                                val myIntent = Intent()
                                myIntent.action = "service.to.activity.transfer"
                                myIntent.putExtra("sms", msg)
                                callback?.invoke(myIntent)
                            }
                        }
                    }
                }
            }
        }
    }
}
