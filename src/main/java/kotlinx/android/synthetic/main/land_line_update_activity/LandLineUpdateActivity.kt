// Accessors that the kotlin-android-extensions plugin generated from res/layout/land_line_update_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.land_line_update_activity

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.sdk.ui.widget.DiscreetTextView
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar
import fr.lantabex.pulsar.ui.widget.country.CountryCodePicker

/**
 * phoneField (TextInputEditText) and phoneInput (TextInputLayout) are separate ids that point at
 * different objects. Code that needs TextInputLayout members must read phoneInput, not phoneField.
 */
val Activity.phoneField: TextInputEditText get() = findViewById(R.id.phoneField)
val Fragment.phoneField: TextInputEditText get() = requireView().findViewById(R.id.phoneField)
val Dialog.phoneField: TextInputEditText get() = findViewById(R.id.phoneField)
/**
 * The read casts to DiscreetTextView, so the layout element must be that class or a subclass. A
 * plain TextView under this id would throw ClassCastException.
 */
val Activity.currentLandLine: DiscreetTextView get() = findViewById(R.id.currentLandLine)
val Fragment.currentLandLine: DiscreetTextView get() = requireView().findViewById(R.id.currentLandLine)
val Dialog.currentLandLine: DiscreetTextView get() = findViewById(R.id.currentLandLine)
val Activity.titleLandLine: TextView get() = findViewById(R.id.titleLandLine)
val Fragment.titleLandLine: TextView get() = requireView().findViewById(R.id.titleLandLine)
val Dialog.titleLandLine: TextView get() = findViewById(R.id.titleLandLine)
/**
 * Like every Fragment form here, this one calls requireView() first. It therefore throws if used
 * inside onCreateView before that method has returned the view, and works from onViewCreated on.
 */
val Activity.phoneCode: CountryCodePicker get() = findViewById(R.id.phoneCode)
val Fragment.phoneCode: CountryCodePicker get() = requireView().findViewById(R.id.phoneCode)
val Dialog.phoneCode: CountryCodePicker get() = findViewById(R.id.phoneCode)
/**
 * email_update_activity and mobile_update_activity also declare validate as a TextView, and all
 * three files look it up through the same imported id. They behave the same way, so only the
 * import decides which declaration is used.
 */
val Activity.validate: TextView get() = findViewById(R.id.validate)
val Fragment.validate: TextView get() = requireView().findViewById(R.id.validate)
val Dialog.validate: TextView get() = findViewById(R.id.validate)
val Activity.phoneInput: TextInputLayout get() = findViewById(R.id.phoneInput)
val Fragment.phoneInput: TextInputLayout get() = requireView().findViewById(R.id.phoneInput)
val Dialog.phoneInput: TextInputLayout get() = findViewById(R.id.phoneInput)
val Activity.toaster: ToasterLoadingProgressBar get() = findViewById(R.id.toaster)
val Fragment.toaster: ToasterLoadingProgressBar get() = requireView().findViewById(R.id.toaster)
val Dialog.toaster: ToasterLoadingProgressBar get() = findViewById(R.id.toaster)
