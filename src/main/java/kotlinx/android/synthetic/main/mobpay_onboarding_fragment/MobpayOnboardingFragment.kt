// Accessors that the kotlin-android-extensions plugin generated from res/layout/mobpay_onboarding_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.mobpay_onboarding_fragment

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.accounts.ui.account.AccountListContract.View

val Activity.primaryAction: View get() = findViewById(R.id.primaryAction)
val Fragment.primaryAction: View get() = requireView().findViewById(R.id.primaryAction)
val Dialog.primaryAction: View get() = findViewById(R.id.primaryAction)
