// Accessors that the kotlin-android-extensions plugin generated from res/layout/transaction_list_history_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.transaction_list_history_fragment

import android.app.Activity
import android.app.Dialog
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.accounts.widget.PaginatedRecyclerView
import fr.lantabex.pulsar.ui.widget.shimmer.ShimmeringFrameLayout

/**
 * transactionListHistoryRecyclerView is a PaginatedRecyclerView, the same widget type as
 * settingsRecycler, found here by its own id.
 */
val Activity.transactionListHistoryRecyclerView: PaginatedRecyclerView get() = findViewById(R.id.transactionListHistoryRecyclerView)
val Fragment.transactionListHistoryRecyclerView: PaginatedRecyclerView get() = requireView().findViewById(R.id.transactionListHistoryRecyclerView)
val Dialog.transactionListHistoryRecyclerView: PaginatedRecyclerView get() = findViewById(R.id.transactionListHistoryRecyclerView)
/**
 * shimmeringLayout, transactionListNoHistory and errorContainer are separate ids. Each read
 * returns its view whether it is shown or hidden, so which one is visible is left to the caller.
 */
val Activity.shimmeringLayout: ShimmeringFrameLayout get() = findViewById(R.id.shimmeringLayout)
val Fragment.shimmeringLayout: ShimmeringFrameLayout get() = requireView().findViewById(R.id.shimmeringLayout)
val Dialog.shimmeringLayout: ShimmeringFrameLayout get() = findViewById(R.id.shimmeringLayout)
val Activity.transactionListNoHistory: TextView get() = findViewById(R.id.transactionListNoHistory)
val Fragment.transactionListNoHistory: TextView get() = requireView().findViewById(R.id.transactionListNoHistory)
val Dialog.transactionListNoHistory: TextView get() = findViewById(R.id.transactionListNoHistory)
/**
 * The Fragment variant of errorContainer calls requireView(). Reading it from a callback that runs
 * after onDestroyView throws IllegalStateException.
 */
val Activity.errorContainer: FrameLayout get() = findViewById(R.id.errorContainer)
val Fragment.errorContainer: FrameLayout get() = requireView().findViewById(R.id.errorContainer)
val Dialog.errorContainer: FrameLayout get() = findViewById(R.id.errorContainer)
