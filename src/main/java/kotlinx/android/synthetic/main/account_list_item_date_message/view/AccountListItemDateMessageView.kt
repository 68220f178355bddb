// Accessors that the kotlin-android-extensions plugin generated from res/layout/account_list_item_date_message.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.account_list_item_date_message.view

import android.view.View
import android.widget.TextView
import com.melmelin.android.mobilebanking.R

val View.dateMessage: TextView get() = findViewById(R.id.dateMessage)
