package fr.lantabex.pulsar.transfer.ui.pager

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TransferFragmentPagerAdapter(fm: FragmentManager, private val context: Context) : FragmentStatePagerAdapter(fm) {

    private var fragmentList = mutableListOf<ListPageFragment>()

    /**
     * Every ListPageFragment added must also be a Fragment, or this cast throws.
     */
    override fun getItem(position: Int): Fragment = fragmentList[position] as Fragment

    override fun getCount() = fragmentList.size

    override fun getPageTitle(position: Int): String {
        return context.getString(fragmentList[position].titleId)
    }

    fun applySearchQuery(query: String?) {
        // The query reaches every page, not just the visible one.
        fragmentList.forEach { it.setSearchQuery(query) }
    }

    /**
     * Add [fragment] at [index].
     *
     * If [index] is null the [fragment] will be appended to the end of the list
     */
    fun addFragment(fragment: ListPageFragment, index: Int? = null) {
        // A non-null index must lie in 0..size, otherwise add throws. A null index appends.
        fragmentList.add(index ?: fragmentList.size, fragment)
    }
}
