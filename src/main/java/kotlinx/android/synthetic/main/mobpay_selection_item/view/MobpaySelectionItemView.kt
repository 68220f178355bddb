// Accessors that the kotlin-android-extensions plugin generated from res/layout/mobpay_selection_item.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.mobpay_selection_item.view

import android.view.View
import com.melmelin.android.mobilebanking.R

val View.string: View get() = findViewById(R.id.string)
val View.drawable: View get() = findViewById(R.id.drawable)
val View.pan: View get() = findViewById(R.id.pan)
val View.expiration: View get() = findViewById(R.id.expiration)
val View.selected: View get() = findViewById(R.id.selected)
