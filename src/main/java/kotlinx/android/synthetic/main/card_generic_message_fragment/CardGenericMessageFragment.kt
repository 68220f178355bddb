// Accessors that the kotlin-android-extensions plugin generated from res/layout/card_generic_message_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.card_generic_message_fragment

import android.app.Activity
import android.app.Dialog
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar

/**
 * Only Activity and Fragment forms are declared for blockingOrderLoader, content, title and
 * message, so dialog code has no accessor for them here, while image and both actions have all
 * three forms.
 */
val Activity.blockingOrderLoader: ContentLoadingProgressBar get() = findViewById(R.id.blockingOrderLoader)
val Fragment.blockingOrderLoader: ContentLoadingProgressBar get() = requireView().findViewById(R.id.blockingOrderLoader)
/**
 * content is typed LinearLayout and message TextView, and the read casts to these, so a view of
 * another class with the same id fails with a ClassCastException at the access.
 */
val Activity.content: LinearLayout get() = findViewById(R.id.content)
val Fragment.content: LinearLayout get() = requireView().findViewById(R.id.content)
val Activity.image: ImageView get() = findViewById(R.id.image)
val Fragment.image: ImageView get() = requireView().findViewById(R.id.image)
val Dialog.image: ImageView get() = findViewById(R.id.image)
val Activity.title: TextView get() = findViewById(R.id.title)
val Fragment.title: TextView get() = requireView().findViewById(R.id.title)
val Activity.message: TextView get() = findViewById(R.id.message)
val Fragment.message: TextView get() = requireView().findViewById(R.id.message)
/**
 * Each read repeats the search, so a method that sets text and click handlers on primaryAction and
 * secondaryAction in turn searches once per read; keeping the view in a local needs only one
 * lookup.
 */
val Activity.primaryAction: MaterialButton get() = findViewById(R.id.primaryAction)
val Fragment.primaryAction: MaterialButton get() = requireView().findViewById(R.id.primaryAction)
val Dialog.primaryAction: MaterialButton get() = findViewById(R.id.primaryAction)
val Activity.secondaryAction: MaterialButton get() = findViewById(R.id.secondaryAction)
val Fragment.secondaryAction: MaterialButton get() = requireView().findViewById(R.id.secondaryAction)
val Dialog.secondaryAction: MaterialButton get() = findViewById(R.id.secondaryAction)
