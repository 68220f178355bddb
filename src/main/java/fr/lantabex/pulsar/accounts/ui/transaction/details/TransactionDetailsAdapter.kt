/*
 * Gives the pager one TransactionDetailsFragment per id, in list order; the state adapter discards
 * off-screen fragments, keeping their saved state, and resumes only the current page.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.details

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TransactionDetailsAdapter(fragmentManager: FragmentManager,
                                private val transactionsId: List<Int>)
    : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = transactionsId.size

    override fun getItem(position: Int): Fragment = TransactionDetailsFragment.newInstance(transactionsId[position])
}
