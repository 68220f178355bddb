// Accessors that the kotlin-android-extensions plugin generated from res/layout/card_generic_message_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.card_generic_message_fragment

import android.app.Activity
import android.app.Dialog
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.ui.widget.InfoBox

val Activity.image: ImageView get() = findViewById(R.id.image)
val Fragment.image: ImageView get() = requireView().findViewById(R.id.image)
val Dialog.image: ImageView get() = findViewById(R.id.image)
val Activity.primaryAction: InfoBox get() = findViewById(R.id.primaryAction)
val Fragment.primaryAction: InfoBox get() = requireView().findViewById(R.id.primaryAction)
val Dialog.primaryAction: InfoBox get() = findViewById(R.id.primaryAction)
val Activity.secondaryAction: InfoBox get() = findViewById(R.id.secondaryAction)
val Fragment.secondaryAction: InfoBox get() = requireView().findViewById(R.id.secondaryAction)
val Dialog.secondaryAction: InfoBox get() = findViewById(R.id.secondaryAction)
