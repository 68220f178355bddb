// Accessors that the kotlin-android-extensions plugin generated from res/layout/mobpay_success_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.mobpay_success_fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.cards.R

val Activity.primaryAction: MaterialButton get() = findViewById(R.id.primaryAction)
val Fragment.primaryAction: MaterialButton get() = requireView().findViewById(R.id.primaryAction)
val Activity.secondaryAction: MaterialButton get() = findViewById(R.id.secondaryAction)
val Fragment.secondaryAction: MaterialButton get() = requireView().findViewById(R.id.secondaryAction)
