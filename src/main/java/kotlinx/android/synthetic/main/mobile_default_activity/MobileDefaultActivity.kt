// Accessors that the kotlin-android-extensions plugin generated from res/layout/mobile_default_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.mobile_default_activity

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import android.view.View

val Activity.description: TextView get() = findViewById(R.id.description)
val Fragment.description: TextView get() = requireView().findViewById(R.id.description)
val Dialog.description: TextView get() = findViewById(R.id.description)
val Activity.contact: View get() = findViewById(R.id.contact)
val Fragment.contact: View get() = requireView().findViewById(R.id.contact)
val Dialog.contact: View get() = findViewById(R.id.contact)
