// Accessors that the kotlin-android-extensions plugin generated from res/layout/transaction_detail_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.transaction_detail_activity

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.accounts.ui.transaction.details.TransactionDetailsViewPager

/**
 * The Activity variant finds viewPager in the window that setContentView filled, and the Dialog
 * variant in the dialog's window. Both return the TransactionDetailsViewPager type without further
 * checks.
 */
val Activity.viewPager: TransactionDetailsViewPager get() = findViewById(R.id.viewPager)
val Fragment.viewPager: TransactionDetailsViewPager get() = requireView().findViewById(R.id.viewPager)
val Dialog.viewPager: TransactionDetailsViewPager get() = findViewById(R.id.viewPager)
/**
 * transactionFragment and transactionContainer are two FrameLayout ids of the same type. Using one
 * for the other compiles and puts content in the wrong container.
 */
val Activity.transactionFragment: FrameLayout get() = findViewById(R.id.transactionFragment)
val Fragment.transactionFragment: FrameLayout get() = requireView().findViewById(R.id.transactionFragment)
val Dialog.transactionFragment: FrameLayout get() = findViewById(R.id.transactionFragment)
val Activity.transactionContainer: FrameLayout get() = findViewById(R.id.transactionContainer)
val Fragment.transactionContainer: FrameLayout get() = requireView().findViewById(R.id.transactionContainer)
val Dialog.transactionContainer: FrameLayout get() = findViewById(R.id.transactionContainer)
/**
 * transactionsOverlay is typed as plain View, so only View members such as visibility, alpha and
 * listeners are reachable without a cast.
 */
val Activity.transactionsOverlay: View get() = findViewById(R.id.transactionsOverlay)
val Fragment.transactionsOverlay: View get() = requireView().findViewById(R.id.transactionsOverlay)
val Dialog.transactionsOverlay: View get() = findViewById(R.id.transactionsOverlay)
