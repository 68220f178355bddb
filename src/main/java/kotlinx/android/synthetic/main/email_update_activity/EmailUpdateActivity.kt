// Accessors that the kotlin-android-extensions plugin generated from res/layout/email_update_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.email_update_activity

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar

/**
 * Each accessor runs findViewById again on every read, so nothing is cached. The declared type is
 * applied by a cast where the value is used. If the layout switches this id to another widget
 * class, the read fails with ClassCastException at runtime, not at compile time.
 */
val Activity.emailField: TextInputEditText get() = findViewById(R.id.emailField)
/**
 * The Fragment form goes through requireView(), which throws IllegalStateException before the
 * fragment's view exists or after it has been destroyed.
 */
val Fragment.emailField: TextInputEditText get() = requireView().findViewById(R.id.emailField)
val Dialog.emailField: TextInputEditText get() = findViewById(R.id.emailField)
val Activity.currentEmail: TextView get() = findViewById(R.id.currentEmail)
val Fragment.currentEmail: TextView get() = requireView().findViewById(R.id.currentEmail)
val Dialog.currentEmail: TextView get() = findViewById(R.id.currentEmail)
val Activity.titleEmail: TextView get() = findViewById(R.id.titleEmail)
val Fragment.titleEmail: TextView get() = requireView().findViewById(R.id.titleEmail)
val Dialog.titleEmail: TextView get() = findViewById(R.id.titleEmail)
/**
 * validate and toaster are also declared under the same names in other accessor packages in this
 * document. Importing two of those packages with wildcards makes an unqualified validate or
 * toaster ambiguous, so import one package or use an alias.
 */
val Activity.validate: TextView get() = findViewById(R.id.validate)
val Fragment.validate: TextView get() = requireView().findViewById(R.id.validate)
val Dialog.validate: TextView get() = findViewById(R.id.validate)
val Activity.emailInput: TextInputEditText get() = findViewById(R.id.emailInput)
val Fragment.emailInput: TextInputEditText get() = requireView().findViewById(R.id.emailInput)
val Dialog.emailInput: TextInputEditText get() = findViewById(R.id.emailInput)
val Activity.toaster: ToasterLoadingProgressBar get() = findViewById(R.id.toaster)
val Fragment.toaster: ToasterLoadingProgressBar get() = requireView().findViewById(R.id.toaster)
val Dialog.toaster: ToasterLoadingProgressBar get() = findViewById(R.id.toaster)
