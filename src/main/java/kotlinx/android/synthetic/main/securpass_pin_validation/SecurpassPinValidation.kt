// Accessors that the kotlin-android-extensions plugin generated from res/layout/securpass_pin_validation.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.securpass_pin_validation

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.view.PinView
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar

/**
 * Every call walks the view tree again. Handlers that run on each key press should keep the
 * references they need rather than re-reading these properties.
 */
val Activity.errorMessage: TextView get() = findViewById(R.id.errorMessage)
val Fragment.errorMessage: TextView get() = requireView().findViewById(R.id.errorMessage)
val Dialog.errorMessage: TextView get() = findViewById(R.id.errorMessage)
/**
 * groupEnrolment, forgotPin, delete, close and changeIdentifier are typed View, so only View
 * members are reachable without a further cast.
 */
val Activity.groupEnrolment: View get() = findViewById(R.id.groupEnrolment)
val Fragment.groupEnrolment: View get() = requireView().findViewById(R.id.groupEnrolment)
val Dialog.groupEnrolment: View get() = findViewById(R.id.groupEnrolment)
val Activity.toaster: ToasterLoadingProgressBar get() = findViewById(R.id.toaster)
val Fragment.toaster: ToasterLoadingProgressBar get() = requireView().findViewById(R.id.toaster)
val Dialog.toaster: ToasterLoadingProgressBar get() = findViewById(R.id.toaster)
/**
 * This accessor only locates the RecyclerView. Setting its adapter and layout manager is left to
 * the callers.
 */
val Activity.virtualPasswordKeyBoard: RecyclerView get() = findViewById(R.id.virtualPasswordKeyBoard)
val Fragment.virtualPasswordKeyBoard: RecyclerView get() = requireView().findViewById(R.id.virtualPasswordKeyBoard)
val Dialog.virtualPasswordKeyBoard: RecyclerView get() = findViewById(R.id.virtualPasswordKeyBoard)
val Activity.descriptionPin: TextView get() = findViewById(R.id.descriptionPin)
val Fragment.descriptionPin: TextView get() = requireView().findViewById(R.id.descriptionPin)
val Dialog.descriptionPin: TextView get() = findViewById(R.id.descriptionPin)
val Activity.forgotPin: View get() = findViewById(R.id.forgotPin)
val Fragment.forgotPin: View get() = requireView().findViewById(R.id.forgotPin)
val Dialog.forgotPin: View get() = findViewById(R.id.forgotPin)
val Activity.savedIdentifier: TextView get() = findViewById(R.id.savedIdentifier)
val Fragment.savedIdentifier: TextView get() = requireView().findViewById(R.id.savedIdentifier)
val Dialog.savedIdentifier: TextView get() = findViewById(R.id.savedIdentifier)
val Activity.delete: View get() = findViewById(R.id.delete)
val Fragment.delete: View get() = requireView().findViewById(R.id.delete)
val Dialog.delete: View get() = findViewById(R.id.delete)
/**
 * The read casts to PinView, so a different widget under this id fails with ClassCastException.
 */
val Activity.pinView: PinView get() = findViewById(R.id.pinView)
val Fragment.pinView: PinView get() = requireView().findViewById(R.id.pinView)
val Dialog.pinView: PinView get() = findViewById(R.id.pinView)
/**
 * close and delete are extension properties, and a member with the same name on the receiver class
 * would take precedence over them. They resolve only while the receiver type has no such member.
 */
val Activity.close: View get() = findViewById(R.id.close)
val Fragment.close: View get() = requireView().findViewById(R.id.close)
val Dialog.close: View get() = findViewById(R.id.close)
/**
 * The Fragment form of changeIdentifier calls requireView() and so throws once onDestroyView has
 * run. Listeners that outlive the fragment's view must not read it after that point.
 */
val Activity.changeIdentifier: View get() = findViewById(R.id.changeIdentifier)
val Fragment.changeIdentifier: View get() = requireView().findViewById(R.id.changeIdentifier)
val Dialog.changeIdentifier: View get() = findViewById(R.id.changeIdentifier)
