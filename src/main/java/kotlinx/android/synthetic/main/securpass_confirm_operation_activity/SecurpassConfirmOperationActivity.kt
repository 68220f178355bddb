// Accessors that the kotlin-android-extensions plugin generated from res/layout/securpass_confirm_operation_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.securpass_confirm_operation_activity

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.ui.widget.InfoBox

/**
 * The read casts to InfoBox, so the layout element must be that class or a subclass, or the access
 * throws ClassCastException.
 */
val Activity.confirmOperationInfo: InfoBox get() = findViewById(R.id.confirmOperationInfo)
val Fragment.confirmOperationInfo: InfoBox get() = requireView().findViewById(R.id.confirmOperationInfo)
val Dialog.confirmOperationInfo: InfoBox get() = findViewById(R.id.confirmOperationInfo)
/**
 * The validation and refuse buttons are separate ids of the same MaterialButton type. Swapping
 * their ids in the getters would still compile, so each name must stay tied to its own id.
 */
val Activity.confirmOperationValidationButton: MaterialButton get() = findViewById(R.id.confirmOperationValidationButton)
val Fragment.confirmOperationValidationButton: MaterialButton get() = requireView().findViewById(R.id.confirmOperationValidationButton)
val Dialog.confirmOperationValidationButton: MaterialButton get() = findViewById(R.id.confirmOperationValidationButton)
val Activity.confirmOperationRefuseButton: MaterialButton get() = findViewById(R.id.confirmOperationRefuseButton)
val Fragment.confirmOperationRefuseButton: MaterialButton get() = requireView().findViewById(R.id.confirmOperationRefuseButton)
val Dialog.confirmOperationRefuseButton: MaterialButton get() = findViewById(R.id.confirmOperationRefuseButton)
/**
 * background is written with the fully qualified android.view.View because View is not imported
 * here. Activity, Fragment and Dialog are unrelated receiver types, so the receiver's static type
 * picks the overload.
 */
val Activity.background: android.view.View get() = findViewById(R.id.background)
val Fragment.background: android.view.View get() = requireView().findViewById(R.id.background)
val Dialog.background: android.view.View get() = findViewById(R.id.background)
