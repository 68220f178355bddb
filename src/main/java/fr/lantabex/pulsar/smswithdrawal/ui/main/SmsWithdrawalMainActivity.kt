/*
 * Hosts the two-tab SMS withdrawal screen: it inflates its layout through a lazy binding, fills a
 * ViewPager2 with one page per pager item entry and forwards each page selection to the presenter
 * for tracking. The overview menu item opens the overview screen, and other items go to the base
 * class.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.main

import android.os.Bundle
import android.view.MenuItem
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalMainActivityBinding
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalViewPagerItemUiModel
import fr.lantabex.pulsar.smswithdrawal.ui.adapter.ViewPagerAdapter
import fr.lantabex.pulsar.smswithdrawal.ui.controller.SmsWithdrawalIntentHelper
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openOverview
import org.koin.android.ext.android.inject

internal open class SmsWithdrawalMainActivity :
    MvpActivityRed<SmsWithdrawalMainContract.View, SmsWithdrawalMainContract.Presenter>(),
    SmsWithdrawalMainContract.View {

    override val menuId: Int? = R.menu.sms_withdrawal_main_menu

    override val presenter: SmsWithdrawalMainContract.Presenter by inject()

    /**
     * Inflated on first access, which initView triggers when it sets the content view.
     */
    private val binding: SmsWithdrawalMainActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        SmsWithdrawalMainActivityBinding.inflate(layoutInflater)
    }


    fun initNavigation() {
        openOverview()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)
        setupViewPager()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.sms_withdrawal_menu_overview) {
            // Passes true here, unlike initNavigation, which calls openOverview with no argument.
            openOverview(true)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setupViewPager() {
        // The adapter and the tab titles index this same list, so tab n shows the title of entry
        // n.
        val items = SmsWithdrawalViewPagerItemUiModel.entries
        with(binding.smsWithdrawalHomePager) {
            adapter = ViewPagerAdapter(
                this@SmsWithdrawalMainActivity,
                items,
                with(SmsWithdrawalIntentHelper) { intent.getWithdrawalInit() }
            )
            TabLayoutMediator(binding.tabLayout, this) { tab, position ->
                tab.text = getString(items[position].title)
            }.attach()
            // Selections reach the presenter as raw positions, and it tracks only positions 0 and
            // 1.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    presenter.trackPageLoad(position)
                }
            })
        }
    }
}
