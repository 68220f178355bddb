// Accessors that the kotlin-android-extensions plugin generated from res/layout/securpass_interstitial.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.securpass_interstitial

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import android.view.View

val Activity.configureSecurpass: View get() = findViewById(R.id.configureSecurpass)
val Fragment.configureSecurpass: View get() = requireView().findViewById(R.id.configureSecurpass)
val Dialog.configureSecurpass: View get() = findViewById(R.id.configureSecurpass)
val Activity.later: View get() = findViewById(R.id.later)
val Fragment.later: View get() = requireView().findViewById(R.id.later)
val Dialog.later: View get() = findViewById(R.id.later)
