// Accessors that the kotlin-android-extensions plugin generated from res/layout/mobpay_selection_item.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.mobpay_selection_item.view

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import fr.lantabex.pulsar.cards.R

val View.cardCell: LinearLayout get() = findViewById(R.id.cardCell)
val View.cardVisual: ImageView get() = findViewById(R.id.cardVisual)
val View.cardType: TextView get() = findViewById(R.id.cardType)
val View.cardHolder: TextView get() = findViewById(R.id.cardHolder)
val View.cardPan: TextView get() = findViewById(R.id.cardPan)
val View.cardExpiration: TextView get() = findViewById(R.id.cardExpiration)
val View.checkBox: CheckBox get() = findViewById(R.id.checkBox)
