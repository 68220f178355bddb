// Accessors that the kotlin-android-extensions plugin generated from res/layout/mobpay_selection_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.mobpay_selection_fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.cards.R

val Activity.selectionRecycler: RecyclerView get() = findViewById(R.id.selectionRecycler)
val Fragment.selectionRecycler: RecyclerView get() = requireView().findViewById(R.id.selectionRecycler)
val Activity.continueAction: MaterialButton get() = findViewById(R.id.continueAction)
val Fragment.continueAction: MaterialButton get() = requireView().findViewById(R.id.continueAction)
