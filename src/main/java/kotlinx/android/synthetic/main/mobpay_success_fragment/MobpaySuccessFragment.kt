// Accessors that the kotlin-android-extensions plugin generated from res/layout/mobpay_success_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.mobpay_success_fragment

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.accounts.ui.account.AccountListContract.View

val Activity.primaryAction: TextView get() = findViewById(R.id.primaryAction)
val Fragment.primaryAction: TextView get() = requireView().findViewById(R.id.primaryAction)
val Dialog.primaryAction: TextView get() = findViewById(R.id.primaryAction)
val Activity.secondaryAction: View get() = findViewById(R.id.secondaryAction)
val Fragment.secondaryAction: View get() = requireView().findViewById(R.id.secondaryAction)
val Dialog.secondaryAction: View get() = findViewById(R.id.secondaryAction)
