/*
 * Shows a pager of transaction pages under a bottom sheet that holds one
 * TransactionDetailsFragment for the current page, and closes the screen when the sheet is hidden.
 * onCreate sets up the window, then the pager, then the first sheet fragment, and last the sheet,
 * which starts hidden and is collapsed once the enter animation ends. The pager and the sheet both
 * use the id list read from the intent, and each page change swaps the sheet fragment. Sheet
 * callbacks switch which view is visible and whether the pager can swipe, while the slide offset
 * drives the sheet margins and overlay alpha.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.details

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.controller.AccountIntentHelper
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.addFragment
import fr.lantabex.pulsar.sdk.utils.extension.android.replaceFragment
import kotlinx.android.synthetic.main.transaction_detail_activity.*
import org.jetbrains.anko.dip

class TransactionDetailsActivity : AbstractActivity() {
    override val layoutId = R.layout.transaction_detail_activity

    /**
     * Lazy so the intent is read only on first use; onActivityResult sets a new adapter rather
     * than reusing this one.
     */
    private val transactionDetailsAdapter by lazy { TransactionDetailsAdapter(supportFragmentManager, transactionIds) }
    /**
     * Used as the pager's side padding, as twice its page margin, and as the sheet fragment's side
     * margin while collapsed.
     */
    private val initialPagePadding by lazy { dip(16) }
    /**
     * Space left above the collapsed sheet; the peek height is the screen height minus this.
     */
    private val bottomSheetTopMargin by lazy { dip(96) }

    /**
     * Set in setupBottomSheet from onCreate; onEnterAnimationComplete and onBackPressed rely on it
     * being set by then.
     */
    private lateinit var sheetBehavior: BottomSheetBehavior<FrameLayout>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureWindow()
        setupViewPager()
        // Only on first creation, because after recreation the fragment manager restores the
        // existing fragment, and adding another would stack a second one.
        if (savedInstanceState == null) showTransactionFragment()
        setupBottomSheet()
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        // The check keeps a sheet that is already collapsed or expanded from being reset.
        if (sheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            animateOverlay(true)
        }
    }

    private fun configureWindow() {
        // Lets content draw behind the transparent status bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    private fun setupViewPager() {
        with(viewPager) {
            adapter = transactionDetailsAdapter
            setCurrentItem(selectedPosition)
            // Side padding with clipping off lets the neighbouring pages show at the edges.
            clipToPadding = false
            clipChildren = false
            pageMargin = initialPagePadding / 2
            setPadding(initialPagePadding, 0, initialPagePadding, 0)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // Keeps the sheet fragment in step with the selected page.
                    replaceFragment(
                        R.id.transactionFragment,
                        TransactionDetailsFragment.newInstance(transactionIds[position], true))
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
                override fun onPageScrollStateChanged(state: Int) = Unit
            })
        }
    }

    private fun showTransactionFragment() {
        addFragment(
            R.id.transactionFragment,
            TransactionDetailsFragment.newInstance(transactionIds[selectedPosition], true))
    }

    private fun setupBottomSheet() {
        sheetBehavior = BottomSheetBehavior.from(transactionContainer)
        with(sheetBehavior) {
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
            // For example, a 1920 px screen at density 3 gives 1920 − 288 = 1632 px.
            peekHeight = resources.displayMetrics.heightPixels - bottomSheetTopMargin
            setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // The offset runs from −1 (hidden) through 0 (collapsed) to 1 (expanded);
                    // margins use only 0..1 and the overlay only −1..0.
                    setContainerMargins(slideOffset.coerceAtLeast(0f))
                    updateOverlayAlpha(slideOffset)
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_DRAGGING -> {
                            // Swiping is off while dragging so the pager does not take the drag
                            // gesture.
                            viewPager.isSwipingEnabled = false
                            viewPager.visibility = View.VISIBLE
                            transactionFragment.visibility = View.VISIBLE
                        }
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            // The expanded sheet covers the pager, so the pager is removed from
                            // layout.
                            viewPager.visibility = View.GONE
                            transactionFragment.visibility = View.VISIBLE
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            viewPager.isSwipingEnabled = true
                            viewPager.visibility = View.VISIBLE
                            transactionFragment.visibility = View.GONE
                        }
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            // Hiding the sheet ends the screen; null_animation replaces the
                            // default exit transition.
                            animateOverlay(false)
                            finish()
                            overridePendingTransition(R.anim.null_animation, R.anim.null_animation)
                        }
                    }
                }
            })
        }
    }

    private fun updateOverlayAlpha(slideOffset: Float) {
        with (transactionsOverlay) {
            // For example, an offset of −0.5 gives 0.3 × 0.5 = 0.15, and any offset of 0 or more
            // gives 0.3.
            alpha = OVERLAY_ALPHA * (slideOffset.coerceAtMost(0f) + 1)
        }
    }

    private fun setContainerMargins(slideOffset: Float) {
        // For example, 16 dp is 32 px at density 2, so an offset of 0.25 gives 24 px, and a fully
        // expanded sheet gives 0.
        val margin = (initialPagePadding * (1 - slideOffset)).toInt()
        (transactionFragment.layoutParams as FrameLayout.LayoutParams).setMargins(margin, 0, margin, 0)
        // The params are changed in place, so a new layout pass must be requested.
        transactionFragment.requestLayout()
    }

    override fun onBackPressed() {
        // Back never finishes directly; it hides the sheet, and the STATE_HIDDEN callback then
        // calls finish.
        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun animateOverlay(show: Boolean) {
        transactionsOverlay
            .animate()
            .alpha(if (show) OVERLAY_ALPHA else 0f)
            .setDuration(OVERLAY_ANIMATION_DURATION)
            .setInterpolator(FastOutSlowInInterpolator())
            .start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TransactionDetailsFragment.REQUEST_CATEGORIZATION && resultCode == Activity.RESULT_OK) {
            val currentPageIndex = viewPager.currentItem
            // A new adapter rebuilds every page after a successful categorization; the index is
            // saved first and set again afterwards, so the user stays on the same page.
            viewPager.adapter = TransactionDetailsAdapter(supportFragmentManager, transactionIds)
            viewPager.currentItem = currentPageIndex
            replaceFragment(
                R.id.transactionFragment,
                TransactionDetailsFragment.newInstance(transactionIds[viewPager.currentItem], true))
        }
    }

    /**
     * Read from the intent on each access; a missing list becomes empty.
     */
    private val transactionIds get() = AccountIntentHelper.getTransactionIds(intent).orEmpty()
    private val selectedTransactionId get() = AccountIntentHelper.getSelectedTransactionId(intent)
    /**
     * −1 when the selected id is not in the list.
     */
    private val selectedPosition get() = transactionIds.indexOf(selectedTransactionId)

    companion object {
        private const val OVERLAY_ALPHA = 0.3f
        private const val OVERLAY_ANIMATION_DURATION = 300L
    }
}
