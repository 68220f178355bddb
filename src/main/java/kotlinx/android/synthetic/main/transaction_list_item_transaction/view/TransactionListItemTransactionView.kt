// Accessors that the kotlin-android-extensions plugin generated from res/layout/transaction_list_item_transaction.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.transaction_list_item_transaction.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melmelin.android.mobilebanking.R

val View.icon: ImageView get() = findViewById(R.id.icon)
val View.label: TextView get() = findViewById(R.id.label)
val View.dateAndDetails: TextView get() = findViewById(R.id.dateAndDetails)
val View.amount: TextView get() = findViewById(R.id.amount)
