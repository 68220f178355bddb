/*
 * Hosts a tabbed insurances screen: a ViewPager2 fed the full list of
 * InsurancesViewPagerItemUiModel entries, a TabLayout titled from those entries, and a
 * pull-to-refresh layout around them. initView builds the pager, asks the presenter which tab to
 * open, attaches the tabs and starts a LOADER load, while a pull gesture starts a SNACK_BAR load
 * instead. The presenter answers through the View methods, which toggle the progress bar, the
 * refreshing snackbar, the refresh spinner and the current page. Page changes flow back to the
 * presenter for tracking, and the binding and the snackbar are state shared by most methods.
 */
package fr.lantabex.pulsar.insurancesred.ui.main

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.insurancesred.databinding.InsurancesMainActivityBinding
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InformationType
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsurancesViewPagerItemUiModel
import fr.lantabex.pulsar.insurancesred.ui.controller.InsurancesIntentHelper
import fr.lantabex.pulsar.insurancesred.ui.main.adapter.ViewPagerAdapter
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import org.koin.android.ext.android.inject
import kotlin.LazyThreadSafetyMode

class InsurancesMainActivity :
    MvpActivityRed<InsurancesMainContract.View, InsurancesMainContract.Presenter>(),
    InsurancesMainContract.View {

    override val presenter: InsurancesMainContract.Presenter by inject()

    val isPullToRefreshEnabled: Boolean = true

    val containerId: Int
        get() = R.id.insurances_main_container

    /**
     * Inflated on first access, which is setContentView in initView; NONE skips locking, so it
     * must only be read on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        InsurancesMainActivityBinding.inflate(layoutInflater)
    }
    /**
     * Positions in this list are the page positions used by selectTab, onPageSelected and the tab
     * titles.
     */
    private val tabItems = InsurancesViewPagerItemUiModel.entries
    private val pagerAdapter: ViewPagerAdapter by lazy {
        ViewPagerAdapter(this, tabItems)
    }
    private var snackbar: Snackbar? = null

    // Read from the intent extras, falling back to false when absent
    private val fromNotification: Boolean by lazy {
        val key = "IS_FROM_NOTIFICATION"
        val extras = intent?.extras
        val value = if (extras == null) {
            null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras.getParcelable(key, Boolean::class.javaObjectType)
        } else {
            @Suppress("DEPRECATION")
            extras.get(key) as? Boolean
        }
        value ?: false
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(showHome = true, showTitle = true)

        // The pager gets its adapter before restoreSelectedTab, because the presenter may call
        // selectTab, which moves to a page of that adapter.
        setupViewPager()

        // The simulations navigation key wins over any tab id in the intent; the presenter turns a
        // null id into CONTRACTS.
        val redirectId = if (currentNavigationKey() == NavigationKey.INSURANCES_MAIN_SIMULATIONS) {
            InsurancesViewPagerItemUiModel.SIMULATIONS.id
        } else {
            with(InsurancesIntentHelper) { intent.getOpenedTabId() }
        }
        presenter.restoreSelectedTab(redirectId, tabItems)

        // Runs after restoreSelectedTab, so a notification launch replaces the restored page with
        // SIMULATIONS.
        setupTabs()
        presenter.trackScreenView()
        // Created once and reused for every refresh by showSnackBar and dismissSnackBar.
        snackbar = Snackbar.make(binding.root, R.string.insurances_refreshing, Snackbar.LENGTH_INDEFINITE)

        presenter.loadInformation(InformationType.LOADER)

        // Pull-to-refresh uses SNACK_BAR mode, so the pages stay visible instead of being hidden
        // by the progressBar.
        binding.refreshLayout.setOnRefreshListener {
            onRefreshRequested()
        }
    }

    private fun setupTabs() {
        if (fromNotification) {
            binding.viewPager.setCurrentItem(tabItems.indexOf(InsurancesViewPagerItemUiModel.SIMULATIONS))
        }

        // Attached after the current page is set, and each tab takes its title from the entry at
        // the same position.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            bindTabTitle(tab, position)
        }.attach()
    }

    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.setText(tabItems[position].title)
    }

    private fun setupViewPager() {
        binding.viewPager.apply {
            // Keeps every page created off screen; with three entries, for example, all three stay
            // alive, so switching tabs does not rebuild them.
            offscreenPageLimit = tabItems.size
            adapter = pagerAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) = Unit

                // Each selected page is reported with its model so the presenter can track it.
                override fun onPageSelected(position: Int) {
                    presenter.onTabSelected(tabItems[position])
                }

                override fun onPageScrollStateChanged(state: Int) = Unit
            })
        }
    }

    private fun onRefreshRequested() {
        presenter.loadInformation(InformationType.SNACK_BAR)
    }

    override fun onDataLoaded() {
        // Called only after a successful load, whichever InformationType started it.
        pagerAdapter.refreshSynthesisData()
    }

    override fun showSnackBarResult(isSuccessful: Boolean) {
        Snackbar.make(
            binding.root,
            if (isSuccessful) R.string.insurances_refresh_success else R.string.insurances_refresh_error,
            Snackbar.LENGTH_SHORT
        ).show()
    }

    override fun selectTab(featureToDisplayPosition: Int) {
        binding.viewPager.setCurrentItem(featureToDisplayPosition)
    }

    override fun showSnackBar() {
        snackbar?.show()
    }

    /**
     * Pager and tabs are hidden while the progress bar runs; hideLoading shows them again.
     */
    override fun showLoading() = with(binding) {
        viewPager.visibility = View.GONE
        tabLayout.visibility = View.GONE

        progressBar.startLoading(getString(R.string.insurances_loading))
    }

    override fun hideLoading() {
        with(binding) {
            // The pager is made visible only once attached to a window, but the tabs and progress
            // bar are reset either way.
            if (viewPager.isAttachedToWindow) {
                viewPager.visibility = View.VISIBLE
            }
            tabLayout.visibility = View.VISIBLE
            progressBar.stopLoading()
        }
    }

    fun onRetryClicked() {
        // Recreating reruns initView, so data reloads with the full-screen loader.
        recreate()
    }

    override fun stopRefreshing() {
        binding.refreshLayout.isRefreshing = false
    }

    override fun dismissSnackBar() {
        // Dismisses only a snackbar that is currently shown.
        if (snackbar?.isShown == true) snackbar?.dismiss()
    }

    // region Activity
    override fun onPause() {
        // Stops the spinner and hides the indefinite snackbar on pause, even if a load is still
        // running.
        super.onPause()
        stopRefreshing()
        dismissSnackBar()
    }
    // endregion
}
