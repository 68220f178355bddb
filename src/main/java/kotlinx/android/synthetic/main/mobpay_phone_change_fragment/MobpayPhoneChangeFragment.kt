// Accessors that the kotlin-android-extensions plugin generated from res/layout/mobpay_phone_change_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.mobpay_phone_change_fragment

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.cards.R

val Activity.info: TextView get() = findViewById(R.id.info)
val Fragment.info: TextView get() = requireView().findViewById(R.id.info)
val Activity.callAction: MaterialButton get() = findViewById(R.id.callAction)
val Fragment.callAction: MaterialButton get() = requireView().findViewById(R.id.callAction)
