// Accessors that the kotlin-android-extensions plugin generated from res/layout/mobile_update_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.mobile_update_activity

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar

/**
 * mobileField and mobileInput are separate ids typed TextInputEditText and TextInputLayout.
 * Nothing checks these types against the layout until the read casts, so a layout edit that swaps
 * the two widgets still compiles and then fails at runtime.
 */
val Activity.mobileField: TextInputEditText get() = findViewById(R.id.mobileField)
val Fragment.mobileField: TextInputEditText get() = requireView().findViewById(R.id.mobileField)
val Dialog.mobileField: TextInputEditText get() = findViewById(R.id.mobileField)
val Activity.validate: TextView get() = findViewById(R.id.validate)
val Fragment.validate: TextView get() = requireView().findViewById(R.id.validate)
val Dialog.validate: TextView get() = findViewById(R.id.validate)
/**
 * mobileCode is typed TextView here, so only TextView members are reachable. The landline screen
 * instead reads a CountryCodePicker as phoneCode.
 */
val Activity.mobileCode: TextView get() = findViewById(R.id.mobileCode)
val Fragment.mobileCode: TextView get() = requireView().findViewById(R.id.mobileCode)
val Dialog.mobileCode: TextView get() = findViewById(R.id.mobileCode)
val Activity.mobileInput: TextInputLayout get() = findViewById(R.id.mobileInput)
val Fragment.mobileInput: TextInputLayout get() = requireView().findViewById(R.id.mobileInput)
val Dialog.mobileInput: TextInputLayout get() = findViewById(R.id.mobileInput)
/**
 * toaster has the same name and type in three other packages in this document. Wildcard-importing
 * this package together with one of them makes toaster ambiguous at compile time.
 */
val Activity.toaster: ToasterLoadingProgressBar get() = findViewById(R.id.toaster)
val Fragment.toaster: ToasterLoadingProgressBar get() = requireView().findViewById(R.id.toaster)
val Dialog.toaster: ToasterLoadingProgressBar get() = findViewById(R.id.toaster)
