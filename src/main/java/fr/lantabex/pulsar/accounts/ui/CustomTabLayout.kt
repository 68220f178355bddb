/*
 * A TabLayout whose tabs are fixed-width, single-line, ellipsized TextViews, sized so the longest
 * page title fits where possible. setupWithViewPager must run first. It stores the adapter's page
 * count and computes tabTitleWidth before the base class adds the tabs through addTab, which reads
 * both values. The width comes from shrinking how many tabs are assumed to share the screen until
 * the widest title fits, with half a tab of extra room once not all tabs fit. addTab also gives
 * the first tab a start margin and the last tab an end margin.
 */
package fr.lantabex.pulsar.accounts.ui

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import fr.lantabex.pulsar.accounts.R

import kotlin.math.max
import kotlin.properties.Delegates

import org.jetbrains.anko.dimen
import org.jetbrains.anko.sp

class CustomTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    private val tabTypeface = ResourcesCompat.getFont(context, R.font.ubuntu_regular)
    private val paddingStart = context.dimen(R.dimen.margin_padding_size_medium)
    private val paddingEnd = context.dimen(R.dimen.margin_padding_size_medium)
    /**
     * Gap counted once per tab, twice the small margin.
     */
    private val tabSpacing = context.dimen(R.dimen.margin_padding_size_small) * 2

    /**
     * Both notNull delegates throw if read before setupWithViewPager assigns them.
     */
    private var tabTitleWidth by Delegates.notNull<Int>()
    private var totalItems by Delegates.notNull<Int>()
    private val tabWidthRatio = 0.5

    /**
     * With a 1080 px screen, 32 px paddings and 16 px spacing, 3 of 3 items give (1080-64-48)/3 =
     * 322, while 2 of 3 give (1080-32-40)/2.5 = 403.
     */
    private fun calculateTabWidth(numberOfItems: Int, total: Int): Int {
        // All items fit: width minus both paddings is split evenly, and max guards the division
        // when there are no pages.
        return if (numberOfItems == total) {
            val totalSpacing = tabSpacing * numberOfItems
            (resources.displayMetrics.widthPixels - paddingStart - paddingEnd - totalSpacing) /
                    max(numberOfItems, 1)
        } else {
            // Not all fit: the half-tab fraction leaves room to show part of the next tab, and
            // only the start padding is subtracted.
            val totalSpacing = tabSpacing * (numberOfItems + tabWidthRatio)
            ((resources.displayMetrics.widthPixels - paddingStart - totalSpacing) /
                    (numberOfItems + tabWidthRatio)).toInt()
        }
    }

    private fun adjustTabWidths(titles: List<String>) {
        val maxTextWidth = measureMaxTextWidth(titles).toInt()

        var remainingItems = titles.size
        var adjustedWidth = calculateTabWidth(remainingItems, totalItems)

        // Stops at one item, so a title wider than even that width keeps this width and gets
        // ellipsized.
        while (maxTextWidth > adjustedWidth && remainingItems > 1) {
            remainingItems--
            adjustedWidth = calculateTabWidth(remainingItems, totalItems)
        }

        tabTitleWidth = adjustedWidth
    }

    override fun addTab(tab: Tab, setSelected: Boolean) {
        val textView = TextView(context).apply {
            id = android.R.id.text1
            gravity = Gravity.CENTER_HORIZONTAL
            width = tabTitleWidth
            setTextColor(tabTextColors)
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            typeface = tabTypeface
            textSize = 16f
        }

        tab.customView = textView
        super.addTab(tab, setSelected)

        // With a single page, only the first branch runs, so that tab gets only the start margin.
        when (tabCount) {
            1 -> applyTabMargin(0, Direction.LEFT)
            // The tab just added sits at index tabCount - 1.
            totalItems -> applyTabMargin(tabCount - 1, Direction.RIGHT)
        }
    }

    override fun setupWithViewPager(viewPager: ViewPager?) {
        totalItems = viewPager?.adapter?.count ?: 0

        val titles = MutableList(totalItems) { i ->
            viewPager?.adapter?.getPageTitle(i).toString()
        }

        adjustTabWidths(titles)
        super.setupWithViewPager(viewPager)
    }

    private fun measureMaxTextWidth(titles: List<String>): Float {
        val paint = Paint().apply {
            // Same 16 sp size and typeface as the tab TextView, so measured widths match the
            // rendered text.
            textSize = context.sp(16).toFloat()
            typeface = tabTypeface
        }

        // No titles yields 0.
        return titles.map { paint.measureText(it) }.maxOrNull() ?: 0f
    }

    private fun applyTabMargin(index: Int, direction: Direction) {
        // Relies on the TabLayout's first child being the strip that holds the tab views.
        val tabStrip = getChildAt(0) as ViewGroup
        val tabView = tabStrip.getChildAt(index)

        val tabLayoutParams = tabView.layoutParams as ViewGroup.MarginLayoutParams
        if (direction == Direction.LEFT) {
            tabLayoutParams.leftMargin = tabView.context.dimen(R.dimen.margin_padding_size_medium)
        } else {
            tabLayoutParams.rightMargin = tabView.context.dimen(R.dimen.margin_padding_size_medium)
        }
        // Reassigning the params applies the new margin.
        tabView.layoutParams = tabLayoutParams
    }

    private enum class Direction { LEFT, RIGHT }
}
