// Accessors that the kotlin-android-extensions plugin generated from res/layout/categorization_child_category_item.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.categorization_child_category_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar
import fr.lantabex.pulsar.ui.widget.SafeSwitch

val View.icon: ImageView get() = findViewById(R.id.icon)
val View.label: TextView get() = findViewById(R.id.label)
val View.loader: ContentLoadingProgressBar get() = findViewById(R.id.loader)
val View.radioButton: SafeSwitch get() = findViewById(R.id.radioButton)
