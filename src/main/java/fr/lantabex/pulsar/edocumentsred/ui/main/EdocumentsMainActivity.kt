/*
 * Shows e-documents as swipeable pages with matching tabs, with a presenter deciding what to show.
 * onCreated sets the content view and passes the launch argument to the presenter, which then
 * calls back into showItems, hideTabLayout or showComingSoon. showItems builds the pager adapter,
 * sends each page selection back to the presenter, links the tab strip to the pager and then hands
 * any initial page to setInitialPage.
 */
package fr.lantabex.pulsar.edocumentsred.ui.main

import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.core.view.isGone
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import fr.lantabex.pulsar.sdkred.ui.BaseMvpActivity
import org.koin.android.ext.android.inject
import unnamed.ActivityEdocumentsMainBinding
import unnamed.Destination
import unnamed.EdocumentsMainPresenter
import unnamed.EdocumentsMainView
import unnamed.EdocumentsPagerAdapter
import unnamed.EdocumentsTabItem

class EdocumentsMainActivity : BaseMvpActivity<EdocumentsMainView, EdocumentsMainPresenter>(), EdocumentsMainView {

    override val presenter: EdocumentsMainPresenter by inject()

    /**
     * Built on first access and never reached from another thread, so no lazy locking is used.
     */
    private val binding: ActivityEdocumentsMainBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityEdocumentsMainBinding.inflate(layoutInflater)
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupStatusBar(true, false)

        // Called only after setContentView, because the presenter's callbacks write to views in
        // the binding.
        presenter.onViewCreated(initialArgument())
    }

    override fun hideTabLayout() {
        binding.tabLayoutEdocumentsMain.isGone = true
    }

    override fun showItems(itemList: List<EdocumentsTabItem>, isInfinite: Boolean, initialPage: Int?) {
        val adapter = EdocumentsPagerAdapter(this, itemList, isInfinite)
        with(binding.viewPagerEdocumentsMain) {
            setAdapter(adapter)
            // Page changes go to the presenter, including the change caused by setInitialPage.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    presenter.onPageSelected(position)
                }
            })
        }

        // Must run after setAdapter, since the mediator needs an adapter when attach() is called;
        // each tab takes its title from itemList at the same position.
        TabLayoutMediator(binding.tabLayoutEdocumentsMain, binding.viewPagerEdocumentsMain) { tabForPosition, position ->
            tabForPosition.text = itemList[position].title()
        }.attach()
        setInitialPage(initialPage)
    }

    // Selects the initial page once the layout has been drawn, then stops listening
    private fun setInitialPage(initialPage: Int?) {
        with(binding) {
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // With a null initialPage the pager stays on the page the adapter starts at.
                    if (initialPage != null) {
                        viewPagerEdocumentsMain.currentItem = initialPage
                    }

                    // Removing the listener here makes it fire once, so later layouts do not reset
                    // the page.
                    motionLayoutEdocumentsMain.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }

            motionLayoutEdocumentsMain.viewTreeObserver
                .addOnGlobalLayoutListener(listener)
        }
    }

    override fun showComingSoon() {
        // finish() after navigating keeps this screen out of the back stack.
        navigator().navigate(this, Destination.COMING_SOON)
        finish()
    }
}
