// Accessors that the kotlin-android-extensions plugin generated from res/layout/transaction_list_item_transaction.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.transaction_list_item_transaction.view

import android.view.View
import android.widget.TextView
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.accounts.ui.transaction.details.TransactionDetailsViewPager

val View.dateAndDetails: TransactionDetailsViewPager get() = findViewById(R.id.dateAndDetails)
val View.amount: TextView get() = findViewById(R.id.amount)
