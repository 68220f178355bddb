// Accessors that the kotlin-android-extensions plugin generated from res/layout/mobpay_phone_confirmation_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.mobpay_phone_confirmation_fragment

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.accounts.ui.account.AccountListContract.View
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar

val Activity.registrationLoader: ContentLoadingProgressBar get() = findViewById(R.id.registrationLoader)
val Fragment.registrationLoader: ContentLoadingProgressBar get() = requireView().findViewById(R.id.registrationLoader)
val Dialog.registrationLoader: ContentLoadingProgressBar get() = findViewById(R.id.registrationLoader)
val Activity.confirmationLayout: LinearLayout get() = findViewById(R.id.confirmationLayout)
val Fragment.confirmationLayout: LinearLayout get() = requireView().findViewById(R.id.confirmationLayout)
val Dialog.confirmationLayout: LinearLayout get() = findViewById(R.id.confirmationLayout)
val Activity.changeAction: View get() = findViewById(R.id.changeAction)
val Fragment.changeAction: View get() = requireView().findViewById(R.id.changeAction)
val Dialog.changeAction: View get() = findViewById(R.id.changeAction)
val Activity.continueAction: View get() = findViewById(R.id.continueAction)
val Fragment.continueAction: View get() = requireView().findViewById(R.id.continueAction)
val Dialog.continueAction: View get() = findViewById(R.id.continueAction)
