/*
 * Shows three fixed onboarding pages in a pager with tab dots under them, plus one button whose
 * label and click action are reset whenever a page is selected. On every page but the last, the
 * button advances to the next page. On the last page it opens the add-bank flow and closes the
 * onboarding.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.onboarding

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.aggregation.onboarding.fragment.AggregationOnboardingFragment
import fr.lantabex.pulsar.accounts.ui.controller.AccountNavigationHelper
import fr.lantabex.pulsar.sdk.ui.MvpActivity

import kotlinx.android.synthetic.main.aggregation_onboarding_activity.*

import org.koin.android.ext.android.inject

class AggregationOnboardingActivity : MvpActivity<AggregationOnboardingContract.View, AggregationOnboardingContract.Presenter>(), AggregationOnboardingContract.View {

    override val presenter: AggregationOnboardingContract.Presenter by inject()

    /**
     * With three pages, indices 0 and 1 get "next" with a smooth scroll to index + 1, and index 2
     * gets "add". Each call replaces the previous click listener.
     */
    private fun updateNextButton(index: Int) {
        if (index < fragments.size - 1) {
            nextButton.text = getString(R.string.account_pulsar_aggregation_onboarding_button_next)
            nextButton.setOnClickListener {
                viewPager.setCurrentItem(index + 1, true)
            }
        } else {
            nextButton.text = getString(R.string.account_pulsar_aggregation_onboarding_button_add)
            nextButton.setOnClickListener {
                AccountNavigationHelper.openAddBank(this)
                // Finishing removes the onboarding from the back stack once the add-bank screen is
                // opened.
                finish()
            }
        }
    }

    override val layoutId: Int? = R.layout.aggregation_onboarding_activity

    override val menuResId: Int? = R.menu.menu_generic_close

    /**
     * Serves the given fragment instances by position, with the count taken from the list size.
     */
    inner class ViewPagerAdapter(adapter: FragmentManager, private val items: List<Fragment>) : FragmentPagerAdapter(adapter) {
        override fun getCount(): Int = items.size
        override fun getItem(position: Int): Fragment = items[position]
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(false, false)
        // `fragments` is set during construction, so it is ready before initView runs, even though
        // it is declared below.
        viewPager.setAdapter(ViewPagerAdapter(supportFragmentManager, fragments))
        // The `true` argument makes the tabs refresh when the adapter's content changes.
        tabLayout.setupWithViewPager(viewPager, true)
        // The starting page is not reported through onPageSelected, so the button is set up for
        // page 0 by hand.
        updateNextButton(0)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only a settled page selection matters; scroll callbacks are ignored.
            override fun onPageSelected(position: Int) {
                updateNextButton(position)

            }
        })
    }

    /**
     * List order is page order. Each page takes a header string, an image and a body string
     * resource.
     */
    private val fragments: List<AggregationOnboardingFragment> = listOf(
            AggregationOnboardingFragment.newInstance(
                    header = R.string.account_pulsar_aggregation_onboarding_header_1,
                    image = R.drawable.aggregation_onboarding_1,
                    text = R.string.account_pulsar_aggregation_onboarding_text_1
            ),
            AggregationOnboardingFragment.newInstance(
                    header = R.string.account_pulsar_aggregation_onboarding_header_2,
                    image = R.drawable.aggregation_onboarding_2,
                    text = R.string.account_pulsar_aggregation_onboarding_text_2
            ),
            AggregationOnboardingFragment.newInstance(
                    header = R.string.account_pulsar_aggregation_onboarding_header_3,
                    image = R.drawable.aggregation_onboarding_3,
                    text = R.string.account_pulsar_aggregation_onboarding_text_3
            )
    )
}
