// Accessors that the kotlin-android-extensions plugin generated from res/layout/card_insurance_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.card_insurance_activity

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar

val Activity.insuranceLoader: ContentLoadingProgressBar get() = findViewById(R.id.insuranceLoader)
val Fragment.insuranceLoader: ContentLoadingProgressBar get() = requireView().findViewById(R.id.insuranceLoader)
val Dialog.insuranceLoader: ContentLoadingProgressBar get() = findViewById(R.id.insuranceLoader)
