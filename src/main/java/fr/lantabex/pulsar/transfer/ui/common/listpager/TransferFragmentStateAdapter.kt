package fr.lantabex.pulsar.transfer.ui.common.listpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The pages of a transfer pager, in the order in which they were added. */
class TransferFragmentStateAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private val fragments = mutableListOf<Fragment>()

    /** Adds [fragment] at [index], or at the end when [index] is null. */
    fun add(fragment: Fragment, index: Int? = null) = fragments.add(index ?: fragments.size, fragment)

    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position]
}
