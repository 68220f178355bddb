// Accessors that the kotlin-android-extensions plugin generated from res/layout/aggregation_onboarding_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.aggregation_onboarding_activity

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.accounts.ui.transaction.details.TransactionDetailsViewPager

/**
 * Each read runs findViewById again and casts to the declared type, so a view with this id of
 * another class fails with a ClassCastException at the access.
 */
val Activity.nextButton: MaterialButton get() = findViewById(R.id.nextButton)
val Fragment.nextButton: MaterialButton get() = requireView().findViewById(R.id.nextButton)
val Dialog.nextButton: MaterialButton get() = findViewById(R.id.nextButton)
/**
 * viewPager is declared as TransactionDetailsViewPager, so the layout must use that class or a
 * subclass of it for this id, or the read fails.
 */
val Activity.viewPager: TransactionDetailsViewPager get() = findViewById(R.id.viewPager)
val Fragment.viewPager: TransactionDetailsViewPager get() = requireView().findViewById(R.id.viewPager)
val Dialog.viewPager: TransactionDetailsViewPager get() = findViewById(R.id.viewPager)
/**
 * Fragment forms throw through requireView() when the fragment has no view.
 */
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
val Dialog.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
