// Accessors that the kotlin-android-extensions plugin generated from res/layout/mock_setting_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.mock_setting_activity

import android.app.Activity
import android.widget.Spinner
import android.widget.TextView
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.ui.widget.SafeSwitch

val Activity.userState: TextView get() = findViewById(R.id.userState)
val Activity.hasCb: SafeSwitch get() = findViewById(R.id.hasCb)
val Activity.hasPhoneNumber: SafeSwitch get() = findViewById(R.id.hasPhoneNumber)
val Activity.maxSecurpass: SafeSwitch get() = findViewById(R.id.maxSecurpass)
val Activity.securpassOnThisDevice: SafeSwitch get() = findViewById(R.id.securpassOnThisDevice)
val Activity.enrollmentStatus: Spinner get() = findViewById(R.id.enrollmentStatus)
