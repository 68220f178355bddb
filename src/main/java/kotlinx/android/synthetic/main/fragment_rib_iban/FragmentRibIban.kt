// Accessors that the kotlin-android-extensions plugin generated from res/layout/fragment_rib_iban.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.fragment_rib_iban

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.melmelin.android.mobilebanking.R

val Activity.buttonMofifierIban: MaterialButton get() = findViewById(R.id.buttonMofifierIban)
val Fragment.buttonMofifierIban: MaterialButton get() = requireView().findViewById(R.id.buttonMofifierIban)
val Dialog.buttonMofifierIban: MaterialButton get() = findViewById(R.id.buttonMofifierIban)
