// Accessors that the kotlin-android-extensions plugin generated from res/layout/transaction_list_history_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.transaction_list_history_fragment

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.accounts.ui.amount.AmountField
import fr.lantabex.pulsar.ui.widget.shimmer.ShimmeringFrameLayout

val Activity.transactionListHistoryRecyclerView: RecyclerView get() = findViewById(R.id.transactionListHistoryRecyclerView)
val Fragment.transactionListHistoryRecyclerView: RecyclerView get() = requireView().findViewById(R.id.transactionListHistoryRecyclerView)
val Dialog.transactionListHistoryRecyclerView: RecyclerView get() = findViewById(R.id.transactionListHistoryRecyclerView)
val Activity.shimmeringLayout: ShimmeringFrameLayout get() = findViewById(R.id.shimmeringLayout)
val Fragment.shimmeringLayout: ShimmeringFrameLayout get() = requireView().findViewById(R.id.shimmeringLayout)
val Dialog.shimmeringLayout: ShimmeringFrameLayout get() = findViewById(R.id.shimmeringLayout)
val Activity.transactionListNoHistory: AmountField get() = findViewById(R.id.transactionListNoHistory)
val Fragment.transactionListNoHistory: AmountField get() = requireView().findViewById(R.id.transactionListNoHistory)
val Dialog.transactionListNoHistory: AmountField get() = findViewById(R.id.transactionListNoHistory)
