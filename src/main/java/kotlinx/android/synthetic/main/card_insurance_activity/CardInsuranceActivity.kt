// Accessors that the kotlin-android-extensions plugin generated from res/layout/card_insurance_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.card_insurance_activity

import android.app.Activity
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Activity.insuranceLoader: ContentLoadingProgressBar get() = findViewById(R.id.insuranceLoader)
val Fragment.insuranceLoader: ContentLoadingProgressBar get() = requireView().findViewById(R.id.insuranceLoader)
val Activity.cardInsuranceContainer: FrameLayout get() = findViewById(R.id.cardInsuranceContainer)
val Fragment.cardInsuranceContainer: FrameLayout get() = requireView().findViewById(R.id.cardInsuranceContainer)
