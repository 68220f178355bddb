// Accessors that the kotlin-android-extensions plugin generated from res/layout/account_list_item_warning_message.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.account_list_item_warning_message.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melmelin.android.mobilebanking.R

val View.warningMessage: TextView get() = findViewById(R.id.warningMessage)
val View.warningMessageCloseIcon: ImageView get() = findViewById(R.id.warningMessageCloseIcon)
