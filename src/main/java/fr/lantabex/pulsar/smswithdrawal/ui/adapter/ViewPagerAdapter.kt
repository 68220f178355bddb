/*
 * Feeds a ViewPager2 with one page per entry of itemList, in list order. A CURRENT entry builds
 * SmsWithdrawalCurrentFragment from the SmsWithdrawalInit given at construction, and a HISTORY
 * entry builds SmsWithdrawalHistoryFragment with no arguments.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalViewPagerItemUiModel
import fr.lantabex.pulsar.smswithdrawal.ui.main.fragment.current.SmsWithdrawalCurrentFragment
import fr.lantabex.pulsar.smswithdrawal.ui.main.fragment.history.SmsWithdrawalHistoryFragment

internal class ViewPagerAdapter(
    activity: FragmentActivity,
    private val itemList: List<SmsWithdrawalViewPagerItemUiModel>,
    private val withdrawalInit: SmsWithdrawalInit
) : FragmentStateAdapter(activity)
{

    override fun getItemCount() = itemList.size

    override fun createFragment(position: Int): Fragment {
        // The when has no else branch, so it must cover every SmsWithdrawalViewPagerItemUiModel
        // value, and a new value will not compile until it gets a branch here.
        return when (itemList[position]) {
            SmsWithdrawalViewPagerItemUiModel.CURRENT -> SmsWithdrawalCurrentFragment.newInstance(withdrawalInit)
            SmsWithdrawalViewPagerItemUiModel.HISTORY -> SmsWithdrawalHistoryFragment.newInstance()
        }
    }
}
