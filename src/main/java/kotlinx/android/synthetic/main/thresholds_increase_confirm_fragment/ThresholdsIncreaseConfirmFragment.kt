// Accessors that the kotlin-android-extensions plugin generated from res/layout/thresholds_increase_confirm_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.thresholds_increase_confirm_fragment

import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar

/**
 * Only Fragment receivers exist here, and R comes from fr.lantabex.pulsar.cards, so these ids are
 * that module's resources. Each read calls requireView(), which throws IllegalStateException
 * before the view is created or after it is destroyed.
 */
val Fragment.thresholdsIncreaseLoader: ContentLoadingProgressBar get() = requireView().findViewById(R.id.thresholdsIncreaseLoader)
val Fragment.contentGroup: LinearLayout get() = requireView().findViewById(R.id.contentGroup)
val Fragment.increaseLeft: TextView get() = requireView().findViewById(R.id.increaseLeft)
val Fragment.increaseAvailable: TextView get() = requireView().findViewById(R.id.increaseAvailable)
val Fragment.limitNewAmount: LinearLayout get() = requireView().findViewById(R.id.limitNewAmount)
val Fragment.paymentNewAmount: TextView get() = requireView().findViewById(R.id.paymentNewAmount)
val Fragment.withdrawalNewAmount: TextView get() = requireView().findViewById(R.id.withdrawalNewAmount)
/**
 * pickerGroup and newAmountPicker are separate lookups. The picker is searched from the fragment
 * root, not from inside pickerGroup.
 */
val Fragment.pickerGroup: LinearLayout get() = requireView().findViewById(R.id.pickerGroup)
val Fragment.newAmountPicker: NumberPicker get() = requireView().findViewById(R.id.newAmountPicker)
/**
 * validIncreaseAction and confirmIncreaseAction are distinct ids of the same type. Swapping them
 * still compiles, so the id in each line is all that ties it to the right button.
 */
val Fragment.validIncreaseAction: MaterialButton get() = requireView().findViewById(R.id.validIncreaseAction)
val Fragment.modificationTime: TextView get() = requireView().findViewById(R.id.modificationTime)
val Fragment.confirmIncreaseAction: MaterialButton get() = requireView().findViewById(R.id.confirmIncreaseAction)
