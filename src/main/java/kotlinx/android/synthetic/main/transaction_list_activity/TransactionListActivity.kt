// Accessors that the kotlin-android-extensions plugin generated from res/layout/transaction_list_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.transaction_list_activity

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.accounts.ui.CustomTabLayout
import fr.lantabex.pulsar.accounts.ui.amount.AmountField

/**
 * Every accessor in this file is a fresh findViewById, so none keeps a view across re-inflation. A
 * read after the layout is replaced returns the view from the new layout.
 */
val Activity.transactionListCoordinator: CoordinatorLayout get() = findViewById(R.id.transactionListCoordinator)
val Fragment.transactionListCoordinator: CoordinatorLayout get() = requireView().findViewById(R.id.transactionListCoordinator)
val Dialog.transactionListCoordinator: CoordinatorLayout get() = findViewById(R.id.transactionListCoordinator)
/**
 * The Fragment form of appbar searches the fragment's own view, so it finds the app bar only if
 * the fragment's layout contains it.
 */
val Activity.appbar: AppBarLayout get() = findViewById(R.id.appbar)
val Fragment.appbar: AppBarLayout get() = requireView().findViewById(R.id.appbar)
val Dialog.appbar: AppBarLayout get() = findViewById(R.id.appbar)
/**
 * toolbar clashes with the same-named accessors in startup_activity. A file importing both
 * packages must choose one, since both resolve R.id.toolbar on the same receiver types.
 */
val Activity.toolbar: MaterialToolbar get() = findViewById(R.id.toolbar)
val Fragment.toolbar: MaterialToolbar get() = requireView().findViewById(R.id.toolbar)
val Dialog.toolbar: MaterialToolbar get() = findViewById(R.id.toolbar)
/**
 * accountLabel and accountOwnerName are separate ids that are both TextView. Swapping them
 * compiles, so the id in each line is what ties it to the right view.
 */
val Activity.accountLabel: TextView get() = findViewById(R.id.accountLabel)
val Fragment.accountLabel: TextView get() = requireView().findViewById(R.id.accountLabel)
val Dialog.accountLabel: TextView get() = findViewById(R.id.accountLabel)
val Activity.accountOwnerName: TextView get() = findViewById(R.id.accountOwnerName)
val Fragment.accountOwnerName: TextView get() = requireView().findViewById(R.id.accountOwnerName)
val Dialog.accountOwnerName: TextView get() = findViewById(R.id.accountOwnerName)
/**
 * ownerLabel and accountOwnerName are linked only by their names. Nothing here connects them, so
 * hiding one leaves the other as it is.
 */
val Activity.ownerLabel: TextView get() = findViewById(R.id.ownerLabel)
val Fragment.ownerLabel: TextView get() = requireView().findViewById(R.id.ownerLabel)
val Dialog.ownerLabel: TextView get() = findViewById(R.id.ownerLabel)
val Activity.accountBankAndNumber: TextView get() = findViewById(R.id.accountBankAndNumber)
val Fragment.accountBankAndNumber: TextView get() = requireView().findViewById(R.id.accountBankAndNumber)
val Dialog.accountBankAndNumber: TextView get() = findViewById(R.id.accountBankAndNumber)
/**
 * accountBalance is an AmountField rather than a TextView, so that widget's own members are
 * reachable directly without a cast.
 */
val Activity.accountBalance: AmountField get() = findViewById(R.id.accountBalance)
val Fragment.accountBalance: AmountField get() = requireView().findViewById(R.id.accountBalance)
val Dialog.accountBalance: AmountField get() = findViewById(R.id.accountBalance)
/**
 * accountBalanceDate is a separate view from accountBalance. Updating the amount does not touch
 * this date.
 */
val Activity.accountBalanceDate: TextView get() = findViewById(R.id.accountBalanceDate)
val Fragment.accountBalanceDate: TextView get() = requireView().findViewById(R.id.accountBalanceDate)
val Dialog.accountBalanceDate: TextView get() = findViewById(R.id.accountBalanceDate)
/**
 * currentIncur and nextIncur each come as a date and value TextView pair, so four lookups fill the
 * two periods.
 */
val Activity.currentIncurDate: TextView get() = findViewById(R.id.currentIncurDate)
val Fragment.currentIncurDate: TextView get() = requireView().findViewById(R.id.currentIncurDate)
val Dialog.currentIncurDate: TextView get() = findViewById(R.id.currentIncurDate)
val Activity.currentIncurValue: TextView get() = findViewById(R.id.currentIncurValue)
val Fragment.currentIncurValue: TextView get() = requireView().findViewById(R.id.currentIncurValue)
val Dialog.currentIncurValue: TextView get() = findViewById(R.id.currentIncurValue)
val Activity.nextIncurDate: TextView get() = findViewById(R.id.nextIncurDate)
val Fragment.nextIncurDate: TextView get() = requireView().findViewById(R.id.nextIncurDate)
val Dialog.nextIncurDate: TextView get() = findViewById(R.id.nextIncurDate)
val Activity.nextIncurValue: TextView get() = findViewById(R.id.nextIncurValue)
val Fragment.nextIncurValue: TextView get() = requireView().findViewById(R.id.nextIncurValue)
val Dialog.nextIncurValue: TextView get() = findViewById(R.id.nextIncurValue)
/**
 * encoursLabel and encoursCarte are distinct ids from outstandingLabel and outstandingAmount
 * below, though all four are TextView.
 */
val Activity.encoursLabel: TextView get() = findViewById(R.id.encoursLabel)
val Fragment.encoursLabel: TextView get() = requireView().findViewById(R.id.encoursLabel)
val Dialog.encoursLabel: TextView get() = findViewById(R.id.encoursLabel)
val Activity.encoursCarte: TextView get() = findViewById(R.id.encoursCarte)
val Fragment.encoursCarte: TextView get() = requireView().findViewById(R.id.encoursCarte)
val Dialog.encoursCarte: TextView get() = findViewById(R.id.encoursCarte)
val Activity.outstandingLabel: TextView get() = findViewById(R.id.outstandingLabel)
val Fragment.outstandingLabel: TextView get() = requireView().findViewById(R.id.outstandingLabel)
val Dialog.outstandingLabel: TextView get() = findViewById(R.id.outstandingLabel)
val Activity.outstandingAmount: TextView get() = findViewById(R.id.outstandingAmount)
val Fragment.outstandingAmount: TextView get() = requireView().findViewById(R.id.outstandingAmount)
val Dialog.outstandingAmount: TextView get() = findViewById(R.id.outstandingAmount)
/**
 * overdraftLabel and overdraftAmount follow the same label-plus-value pattern, each with its own
 * id.
 */
val Activity.overdraftLabel: TextView get() = findViewById(R.id.overdraftLabel)
val Fragment.overdraftLabel: TextView get() = requireView().findViewById(R.id.overdraftLabel)
val Dialog.overdraftLabel: TextView get() = findViewById(R.id.overdraftLabel)
val Activity.overdraftAmount: TextView get() = findViewById(R.id.overdraftAmount)
val Fragment.overdraftAmount: TextView get() = requireView().findViewById(R.id.overdraftAmount)
val Dialog.overdraftAmount: TextView get() = findViewById(R.id.overdraftAmount)
/**
 * tabLayout is a CustomTabLayout, and pager is the androidx.viewpager ViewPager, not ViewPager2.
 * Code pairing them has to use the ViewPager API.
 */
val Activity.tabLayout: CustomTabLayout get() = findViewById(R.id.tabLayout)
val Fragment.tabLayout: CustomTabLayout get() = requireView().findViewById(R.id.tabLayout)
val Dialog.tabLayout: CustomTabLayout get() = findViewById(R.id.tabLayout)
val Activity.pager: ViewPager get() = findViewById(R.id.pager)
val Fragment.pager: ViewPager get() = requireView().findViewById(R.id.pager)
val Dialog.pager: ViewPager get() = findViewById(R.id.pager)
/**
 * overlay is typed as plain View, so only View members are reachable without a cast.
 */
val Activity.overlay: View get() = findViewById(R.id.overlay)
val Fragment.overlay: View get() = requireView().findViewById(R.id.overlay)
val Dialog.overlay: View get() = findViewById(R.id.overlay)
