// Accessors that the kotlin-android-extensions plugin generated from res/layout/mobpay_phone_confirmation_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.mobpay_phone_confirmation_fragment

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar

/**
 * This package declares no Dialog forms, so only Activity and Fragment receivers can use these
 * accessors.
 */
val Activity.registrationLoader: ContentLoadingProgressBar get() = findViewById(R.id.registrationLoader)
val Fragment.registrationLoader: ContentLoadingProgressBar get() = requireView().findViewById(R.id.registrationLoader)
val Activity.confirmationLayout: LinearLayout get() = findViewById(R.id.confirmationLayout)
val Fragment.confirmationLayout: LinearLayout get() = requireView().findViewById(R.id.confirmationLayout)
/**
 * mobpay_onboarding_fragment also declares message, and mobpay_selection_fragment also declares
 * continueAction, with the same receivers and types. Wildcard-importing either of those packages
 * together with this one makes the shared name ambiguous.
 */
val Activity.message: TextView get() = findViewById(R.id.message)
val Fragment.message: TextView get() = requireView().findViewById(R.id.message)
val Activity.continueAction: MaterialButton get() = findViewById(R.id.continueAction)
val Fragment.continueAction: MaterialButton get() = requireView().findViewById(R.id.continueAction)
/**
 * The Fragment form reaches the view through requireView(), so click listeners can be attached
 * only from onViewCreated on, not in onCreate.
 */
val Activity.changeAction: MaterialButton get() = findViewById(R.id.changeAction)
val Fragment.changeAction: MaterialButton get() = requireView().findViewById(R.id.changeAction)
