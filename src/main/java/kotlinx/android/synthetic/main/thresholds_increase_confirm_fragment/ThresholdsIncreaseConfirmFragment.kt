// Accessors that the kotlin-android-extensions plugin generated from res/layout/thresholds_increase_confirm_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.thresholds_increase_confirm_fragment

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.accounts.ui.account.AccountListContract.View
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar
import fr.lantabex.pulsar.ui.widget.ItemTitleWithValue

val Activity.newAmountPicker: ItemTitleWithValue get() = findViewById(R.id.newAmountPicker)
val Fragment.newAmountPicker: ItemTitleWithValue get() = requireView().findViewById(R.id.newAmountPicker)
val Dialog.newAmountPicker: ItemTitleWithValue get() = findViewById(R.id.newAmountPicker)
val Activity.pickerGroup: LinearLayout get() = findViewById(R.id.pickerGroup)
val Fragment.pickerGroup: LinearLayout get() = requireView().findViewById(R.id.pickerGroup)
val Dialog.pickerGroup: LinearLayout get() = findViewById(R.id.pickerGroup)
val Activity.confirmIncreaseAction: View get() = findViewById(R.id.confirmIncreaseAction)
val Fragment.confirmIncreaseAction: View get() = requireView().findViewById(R.id.confirmIncreaseAction)
val Dialog.confirmIncreaseAction: View get() = findViewById(R.id.confirmIncreaseAction)
val Activity.modificationTime: View get() = findViewById(R.id.modificationTime)
val Fragment.modificationTime: View get() = requireView().findViewById(R.id.modificationTime)
val Dialog.modificationTime: View get() = findViewById(R.id.modificationTime)
val Activity.thresholdsIncreaseLoader: ContentLoadingProgressBar get() = findViewById(R.id.thresholdsIncreaseLoader)
val Fragment.thresholdsIncreaseLoader: ContentLoadingProgressBar get() = requireView().findViewById(R.id.thresholdsIncreaseLoader)
val Dialog.thresholdsIncreaseLoader: ContentLoadingProgressBar get() = findViewById(R.id.thresholdsIncreaseLoader)
val Activity.limitNewAmount: TextView get() = findViewById(R.id.limitNewAmount)
val Fragment.limitNewAmount: TextView get() = requireView().findViewById(R.id.limitNewAmount)
val Dialog.limitNewAmount: TextView get() = findViewById(R.id.limitNewAmount)
val Activity.validIncreaseAction: View get() = findViewById(R.id.validIncreaseAction)
val Fragment.validIncreaseAction: View get() = requireView().findViewById(R.id.validIncreaseAction)
val Dialog.validIncreaseAction: View get() = findViewById(R.id.validIncreaseAction)
val Activity.contentGroup: LinearLayout get() = findViewById(R.id.contentGroup)
val Fragment.contentGroup: LinearLayout get() = requireView().findViewById(R.id.contentGroup)
val Dialog.contentGroup: LinearLayout get() = findViewById(R.id.contentGroup)
val Activity.paymentNewAmount: TextView get() = findViewById(R.id.paymentNewAmount)
val Fragment.paymentNewAmount: TextView get() = requireView().findViewById(R.id.paymentNewAmount)
val Dialog.paymentNewAmount: TextView get() = findViewById(R.id.paymentNewAmount)
val Activity.withdrawalNewAmount: TextView get() = findViewById(R.id.withdrawalNewAmount)
val Fragment.withdrawalNewAmount: TextView get() = requireView().findViewById(R.id.withdrawalNewAmount)
val Dialog.withdrawalNewAmount: TextView get() = findViewById(R.id.withdrawalNewAmount)
val Activity.increaseLeft: TextView get() = findViewById(R.id.increaseLeft)
val Fragment.increaseLeft: TextView get() = requireView().findViewById(R.id.increaseLeft)
val Dialog.increaseLeft: TextView get() = findViewById(R.id.increaseLeft)
val Activity.increaseAvailable: TextView get() = findViewById(R.id.increaseAvailable)
val Fragment.increaseAvailable: TextView get() = requireView().findViewById(R.id.increaseAvailable)
val Dialog.increaseAvailable: TextView get() = findViewById(R.id.increaseAvailable)
