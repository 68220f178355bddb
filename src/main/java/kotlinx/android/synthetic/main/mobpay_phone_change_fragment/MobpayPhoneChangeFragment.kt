// Accessors that the kotlin-android-extensions plugin generated from res/layout/mobpay_phone_change_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.mobpay_phone_change_fragment

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.accounts.ui.account.AccountListContract.View

val Activity.callAction: View get() = findViewById(R.id.callAction)
val Fragment.callAction: View get() = requireView().findViewById(R.id.callAction)
val Dialog.callAction: View get() = findViewById(R.id.callAction)
val Activity.info: TextView get() = findViewById(R.id.info)
val Fragment.info: TextView get() = requireView().findViewById(R.id.info)
val Dialog.info: TextView get() = findViewById(R.id.info)
