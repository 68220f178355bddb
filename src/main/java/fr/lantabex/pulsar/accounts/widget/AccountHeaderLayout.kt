/*
 * Animates an account header that sits directly inside an AppBarLayout as the app bar collapses.
 * While attached, it listens for offset changes. On each change it pins the header, fades and
 * lifts the detail views, shrinks and raises the balance, and moves the tabs with the app bar.
 * Child views are looked up once and kept in a map. The thresholds and the list of fading views
 * are computed on first use and then frozen, so they reflect the layout at that moment.
 */
package fr.lantabex.pulsar.accounts.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.CustomTabLayout
import fr.lantabex.pulsar.accounts.ui.amount.AmountField
import org.jetbrains.anko.dimen
import kotlin.math.abs

@Suppress("TooManyFunctions", "MagicNumber")
class AccountHeaderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AppBarLayout.OnOffsetChangedListener {

    companion object {
        /**
         * Smallest scale the balance reaches. At full collapse, compressFactor is 1 - 0.5 × 1 =
         * 0.5.
         */
        private const val ACCOUNT_BALANCE_TEXT_SCALE = 0.5f
        private const val BALANCE_SCALE_FACTOR = 4
    }

    /**
     * Created on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Gap from the label's bottom to the bank line's top. It is the pixel offset at which the
     * detail views become fully transparent.
     */
    private val threshold1Lazy: Lazy<Float> = lazy { accountBankAndNumber.y - accountLabel.bottom }
    /**
     * How far the balance rises at full collapse: the label-to-balance gap plus a quarter of the
     * balance height (integer division). Example: balance y 300, label bottom 200 and height 80
     * give 100 + 20 = 120.
     */
    private val threshold2Lazy: Lazy<Float> = lazy { accountBalance.y - accountLabel.bottom + accountBalance.height / BALANCE_SCALE_FACTOR }
    /**
     * Lazy, so the child views exist by the time the list is first read.
     */
    private val viewsToMaybeHideLazy: Lazy<List<View>> = lazy {
        listOf(
            accountOwnerName,
            ownerLabel,
            accountBalanceDate,
            accountBankAndNumber,
            outstandingLabel,
            outstandingAmount,
            encoursLabel,
            encoursCarte,
            overdraftLabel,
            overdraftAmount,
            nextIncurDate,
            nextIncurValue,
            currentIncurDate,
            currentIncurValue
        )
    }
    /**
     * Part of the minimum-height sum in onLayout.
     */
    private val mediumMargin: Int = context.dimen(R.dimen.margin_padding_size_medium)

    private val threshold1 by threshold1Lazy
    private val threshold2 by threshold2Lazy
    private val viewsToMaybeHide by viewsToMaybeHideLazy

    // Child views, looked up once by id and then served from the cache
    private val toolbar get() = findCachedViewById(R.id.toolbar) as Toolbar
    private val tabLayout get() = findCachedViewById(R.id.tabLayout) as CustomTabLayout
    private val accountBalance get() = findCachedViewById(R.id.accountBalance) as AmountField
    private val accountLabel get() = findCachedViewById(R.id.accountLabel) as TextView
    private val accountBankAndNumber get() = findCachedViewById(R.id.accountBankAndNumber) as TextView
    private val accountOwnerName get() = findCachedViewById(R.id.accountOwnerName) as TextView
    private val ownerLabel get() = findCachedViewById(R.id.ownerLabel) as TextView
    private val accountBalanceDate get() = findCachedViewById(R.id.accountBalanceDate) as TextView
    private val outstandingLabel get() = findCachedViewById(R.id.outstandingLabel) as TextView
    private val outstandingAmount get() = findCachedViewById(R.id.outstandingAmount) as TextView
    private val encoursLabel get() = findCachedViewById(R.id.encoursLabel) as TextView
    private val encoursCarte get() = findCachedViewById(R.id.encoursCarte) as TextView
    private val overdraftLabel get() = findCachedViewById(R.id.overdraftLabel) as TextView
    private val overdraftAmount get() = findCachedViewById(R.id.overdraftAmount) as TextView
    private val nextIncurDate get() = findCachedViewById(R.id.nextIncurDate) as TextView
    private val nextIncurValue get() = findCachedViewById(R.id.nextIncurValue) as TextView
    private val currentIncurDate get() = findCachedViewById(R.id.currentIncurDate) as TextView
    private val currentIncurValue get() = findCachedViewById(R.id.currentIncurValue) as TextView

    /**
     * The offset is a fraction of the scroll range. At 0.4 the balance scales to 0.8 and rises 0.4
     * × threshold2. The coerce calls keep the scale at 0.5 or more and the rise at threshold2 or
     * less.
     */
    private fun collapseAccountBalance(offset: Float) {
        val compressFactor: Float = 1.0f - ACCOUNT_BALANCE_TEXT_SCALE * offset
        accountBalance.apply {
            translationY = -(threshold2 * offset).coerceAtMost(threshold2)
            scaleX = compressFactor.coerceAtLeast(ACCOUNT_BALANCE_TEXT_SCALE)
            scaleY = compressFactor.coerceAtLeast(ACCOUNT_BALANCE_TEXT_SCALE)
        }
    }

    /**
     * The offset is in pixels. With threshold1 at 40, an offset of 10 gives alpha 0.75. Hidden
     * views keep their alpha but still move, so they line up when they are shown again.
     */
    private fun updateViewsOnOffset(offset: Float) {
        viewsToMaybeHide.forEach { child ->
            if (child.visibility == View.VISIBLE) {
                child.alpha = 1.0f - offset / threshold1
            }
            child.translationY = -offset
        }
    }

    /**
     * Pushes the header down by as much as the app bar has scrolled up, which keeps it in place on
     * screen.
     */
    private fun moveHeader(totalScrollRange: Float) {
        y = totalScrollRange
    }

    /**
     * Cancels the header's downward shift, so the tabs travel up with the app bar.
     */
    private fun shiftTabLayout(totalScrollRange: Float) {
        tabLayout.translationY = -totalScrollRange
    }

    /**
     * Registers only when the direct parent is an AppBarLayout; otherwise nothing is animated.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        (parent as? AppBarLayout)?.addOnOffsetChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        (parent as? AppBarLayout)?.removeOnOffsetChangedListener(this)
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Example: toolbar 56, balance 80, label 20 and margin 16 give 56 + 40 + 20 + 16 = 132.
        minimumHeight = toolbar.height +
                accountBalance.height / 2 +
                accountLabel.height +
                mediumMargin
    }

    /**
     * negativeOffset runs from 0 down to -totalScrollRange. With a range of 200 and an offset of
     * -50, the steps that work in pixels get 50, and the balance gets the fraction 0.25.
     */
    override fun onOffsetChanged(appBar: AppBarLayout, negativeOffset: Int) {
        val totalScrollRange = appBar.totalScrollRange
        val absoluteOffset = abs(negativeOffset).toFloat()
        val offset = absoluteOffset / totalScrollRange

        moveHeader(absoluteOffset)
        updateViewsOnOffset(absoluteOffset)
        collapseAccountBalance(offset)
        shiftTabLayout(absoluteOffset)
    }

    /**
     * A null lookup is stored, but it reads back as null, so a missing id is searched for again on
     * every call.
     */
    fun findCachedViewById(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            view = findViewById<View>(id)
            cache[id] = view
        }
        return view
    }
}
