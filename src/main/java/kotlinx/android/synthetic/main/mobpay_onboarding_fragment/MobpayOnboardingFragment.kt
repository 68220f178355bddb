// Accessors that the kotlin-android-extensions plugin generated from res/layout/mobpay_onboarding_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.mobpay_onboarding_fragment

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.cards.R

val Activity.title: TextView get() = findViewById(R.id.title)
val Fragment.title: TextView get() = requireView().findViewById(R.id.title)
val Activity.message: TextView get() = findViewById(R.id.message)
val Fragment.message: TextView get() = requireView().findViewById(R.id.message)
val Activity.primaryAction: MaterialButton get() = findViewById(R.id.primaryAction)
val Fragment.primaryAction: MaterialButton get() = requireView().findViewById(R.id.primaryAction)
