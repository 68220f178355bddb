// Accessors that the kotlin-android-extensions plugin generated from res/layout/transaction_list_incur_header.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.transaction_list_incur_header.view

import android.view.View
import android.widget.TextView
import com.melmelin.android.mobilebanking.R

val View.sectionDate: TextView get() = findViewById(R.id.sectionDate)
