/*
 * Backs a ViewPager2 with one message-list fragment per mailbox type, in list order. The pager
 * creates pages lazily through createFragment. refreshMailbox finds the live page through the
 * fragment manager and asks it to reload through the Mailbox interface.
 */
package fr.lantabex.pulsar.contactred.ui.msi.main.adapter

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import fr.lantabex.pulsar.contactred.domain.model.MailboxType
import fr.lantabex.pulsar.contactred.ui.msi.main.fragment.Mailbox
import fr.lantabex.pulsar.contactred.ui.msi.main.fragment.MsiMessagesFragment

internal class MailboxPagerAdapter(
    private val fragmentActivity: FragmentActivity,
    private val mailboxTypeList: List<MailboxType>,
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Holds one slot per mailbox type, filled as pages are created; its size, not the filled
     * slots, sets the page count.
     */
    private val fragments: MutableList<Mailbox?> =
        MutableList(mailboxTypeList.size) { null }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): MsiMessagesFragment {
        val mailboxType = mailboxTypeList[position]
        val fragment = MsiMessagesFragment.newInstance(mailboxType)
        fragments[position] = fragment
        return fragment
    }

    /**
     * Does nothing when the page at that position is not currently attached.
     */
    fun refreshMailbox(position: Int) {
        // Looks the page up by the tag FragmentStateAdapter gives each page: "f" followed by the
        // item id.
        val fragment = fragmentActivity.supportFragmentManager
            .findFragmentByTag("f${getItemId(position)}")
        if (fragment?.view != null) {
            (fragment as? Mailbox)?.reload()
        }
    }
}
