// Accessors that the kotlin-android-extensions plugin generated from res/layout/contact_advisor_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.contact_advisor_activity

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import android.view.View
import fr.lantabex.pulsar.ui.widget.InfoBox

val Activity.contact: View get() = findViewById(R.id.contact)
val Fragment.contact: View get() = requireView().findViewById(R.id.contact)
val Dialog.contact: View get() = findViewById(R.id.contact)
val Activity.noPhoneDescription: InfoBox get() = findViewById(R.id.noPhoneDescription)
val Fragment.noPhoneDescription: InfoBox get() = requireView().findViewById(R.id.noPhoneDescription)
val Dialog.noPhoneDescription: InfoBox get() = findViewById(R.id.noPhoneDescription)
