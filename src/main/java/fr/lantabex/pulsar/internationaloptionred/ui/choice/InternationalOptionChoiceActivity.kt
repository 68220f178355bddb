/*
 * Shows a screen for picking an international option: a horizontal carousel of options, a details
 * list, conditions text, a special offer block and a confirm button. The presenter is obtained
 * from Koin with the account number and current option id read from the intent, and it drives the
 * screen through the View methods. The activity sends page selections and confirm clicks back to
 * it. Blocks shown on demand are expanded to a height measured from their text, because a
 * collapsed view cannot report the height it needs.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.choice

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.databinding.InternationalOptionChoiceActivityBinding
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionChoiceDetail
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionDetail
import fr.lantabex.pulsar.internationaloptionred.ui.adapter.OptionChoiceDetailAdapter
import fr.lantabex.pulsar.internationaloptionred.ui.adapter.OptionChoiceItemAdapter
import fr.lantabex.pulsar.internationaloptionred.ui.controller.accountNumberFrom
import fr.lantabex.pulsar.internationaloptionred.ui.controller.currentOptionIdFrom
import fr.lantabex.pulsar.internationaloptionred.ui.controller.openMain
import fr.lantabex.pulsar.internationaloptionred.ui.controller.openSubscription
import fr.lantabex.pulsar.internationaloptionred.utils.animateCollapse
import fr.lantabex.pulsar.internationaloptionred.utils.animateExpandToHeight
import fr.lantabex.pulsar.internationaloptionred.utils.measureTextHeight
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.utils.attachDockToScrollView
import fr.lantabex.pulsar.ui.utils.colorFromAttribute
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

class InternationalOptionChoiceActivity :
    MvpActivityRed<InternationalOptionChoiceContract.View, InternationalOptionChoiceContract.Presenter>(),
    InternationalOptionChoiceContract.View {

    /**
     * NONE skips locking, so the binding must only be touched from the main thread, which is where
     * the lifecycle callbacks run.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        InternationalOptionChoiceActivityBinding.inflate(layoutInflater)
    }

    /**
     * Resolved on first access, so the intent is read then; either parameter is null if the intent
     * or its extra is missing.
     */
    override val presenter: InternationalOptionChoiceContract.Presenter by inject {
        parametersOf(intent?.accountNumberFrom(), intent?.currentOptionIdFrom())
    }

    override val menuResId: Int? = R.menu.international_option_choice_menu

    /**
     * Doubled dimension used as the per-page horizontal shift in the page transformer; with a 20px
     * dimension a neighbour at position 1 moves 40px toward the centre.
     */
    private val offset by lazy { resources.getDimension(R.dimen.international_option_carousel_offset) * 2 }
    /**
     * The shift and mask extract the red byte of the ARGB theme colour, and the green and blue
     * fields below use 8 and 0. These are lazy because the theme is only usable once the activity
     * exists.
     */
    private val redComponentOnPrimary by lazy { (colorFromAttribute(this, R.attr.colorOnPrimary) shr 16) and 0xff }
    private val redComponentOnBackground by lazy { (colorFromAttribute(this, R.attr.colorOnBackground) shr 16) and 0xff }
    private val greenComponentOnPrimary by lazy { (colorFromAttribute(this, R.attr.colorOnPrimary) shr 8) and 0xff }
    private val greenComponentOnBackground by lazy { (colorFromAttribute(this, R.attr.colorOnBackground) shr 8) and 0xff }
    private val blueComponentOnPrimary by lazy { colorFromAttribute(this, R.attr.colorOnPrimary) and 0xff }
    private val blueComponentOnBackground by lazy { colorFromAttribute(this, R.attr.colorOnBackground) and 0xff }
    private val collapseAnimationDuration by lazy { resources.getInteger(android.R.integer.config_shortAnimTime).toLong() }
    private val expandAnimationDuration by lazy { resources.getInteger(android.R.integer.config_mediumAnimTime).toLong() }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // Returning true consumes the close action so the default handling does not run after
            // openMain().
            R.id.actionClose -> {
                openMain()
                true
            }
            else ->
                super.onOptionsItemSelected(item)
        }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(showHome = true)
        attachDockToScrollView(binding.button, binding.scrollView)
        // The activity does not check anything here; the presenter decides whether to call
        // navigateToConfirmation.
        binding.button.setOnClickListener {
            presenter.onConfirmClicked()
        }
    }

    override fun showConditions(conditions: String) {
        binding.subtitleText.text = conditions
    }

    override fun showCurrentOptionFlag() {
        // The flag may be collapsed, so the target height comes from measuring its text rather
        // than from its current size.
        binding.currentOptionFlag.animateExpandToHeight(
            duration = expandAnimationDuration,
            height = binding.currentOptionFlag.measureTextHeight(this)
        )
    }

    override fun hideCurrentOptionFlag() {
        binding.currentOptionFlag.animateCollapse(collapseAnimationDuration)
    }

    override fun showOptionCarousel(options: List<InternationalOptionDetail>) {
        binding.viewPager.apply {
            // Clicking any item scrolls the pager to that item, which then reports it through
            // onPageSelected like a swipe.
            adapter =
                options.map { OptionChoiceItemAdapter(it) { index -> this@apply.currentItem = index } }
                    .let(::GenericRecyclerViewAdapter)
            // Keeps two pages on each side attached, so neighbours pulled into view by the
            // transformer already exist.
            offscreenPageLimit = 2
            setPageTransformer(createPageTransformer())

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) = Unit

                override fun onPageScrollStateChanged(state: Int) = Unit

                override fun onPageSelected(position: Int) {
                    // Only the selected index is forwarded; the presenter maps it back to the
                    // options list it supplied.
                    presenter.onOptionPageSelected(position)
                }
            })

            // Posted so it runs after layout, when the pager has a width to measure against.
            post {
                measurePagerHeight()
            }
        }
    }

    override fun setSubmitEnabled(isEnabled: Boolean) {
        binding.button.isEnabled = isEnabled
    }

    override fun showSpecialOfferInfo(
        startInfo: String,
        durationInfo: String,
    ) {
        binding.apply {
            optionSpecialOfferStartInfo.text = startInfo
            optionSpecialOfferDurationInfo.text = durationInfo
            optionSpecialOfferContainer.animateExpandToHeight(
                duration = expandAnimationDuration,
                height = computeOptionHeight()
            )
        }
    }

    override fun hideSpecialOffer() {
        binding.optionSpecialOfferContainer.animateCollapse(collapseAnimationDuration)
    }

    override fun showOptionDetails(details: List<InternationalOptionChoiceDetail>) {
        binding.recyclerView.apply {
            setHasFixedSize(false)
            // Each call replaces the adapter, so the list always shows only the latest details.
            adapter = details.map(::OptionChoiceDetailAdapter)
                .let(::GenericRecyclerViewAdapter)
        }
    }

    override fun navigateToConfirmation(
        currentOptionId: String?,
        newOptionId: String,
        accountNumber: String,
    ) {
        // The argument order differs from this method's own order; openSubscription takes the
        // account number first and the current option id last.
        openSubscription(accountNumber, newOptionId, currentOptionId)
    }

    // Full height of the special offer block, used as the target of its expand animation
    private fun computeOptionHeight(): Int {
        // Index 0 is the left compound drawable. When it is present, the title height is the
        // icon's intrinsic height plus vertical padding, otherwise the measured text height. For
        // example, a 24px icon with 8px top and bottom padding gives 40.
        val titleHeight = binding.optionSpecialOfferTitle.compoundDrawables[0]
            ?.let { drawable ->
                drawable.intrinsicHeight + binding.optionSpecialOfferTitle.paddingTop + binding.optionSpecialOfferTitle.paddingBottom
            }
            ?: binding.optionSpecialOfferTitle.measureTextHeight(this)

        val startInfoHeight = binding.optionSpecialOfferStartInfo.measureTextHeight(this)
        val durationInfoHeight = binding.optionSpecialOfferDurationInfo.measureTextHeight(this)
        val paddingVertical = binding.optionSpecialOfferContainer.paddingTop + binding.optionSpecialOfferContainer.paddingBottom

        // Margins of the children are not included, only their heights and the container's own
        // padding.
        return titleHeight + startInfoHeight + durationInfoHeight + paddingVertical
    }

    private fun createPageTransformer() = CompositePageTransformer().apply {
        // Position is the page's distance from the centre in page widths, so the centred page (0)
        // stays put and others slide in proportion.
        addTransformer { view, position ->
            view.translationX = -offset * position
        }
        addTransformer { view, position ->
            val alpha = ((1 - position.absoluteValue) * 255).toInt().coerceAtLeast(0)

            view.findViewById<LinearLayout>(R.id.optionItemContainer)
                ?.apply {
                    this.background?.setAlpha(alpha)
                }

            // The alpha value is reused as a channel intensity. If on-background were 0 and
            // on-primary 255 in a channel, position 0.5 gives 127 there, and the centred page gets
            // the upper bound.
            val color = blendColor(alpha)
            view.findViewById<TextView>(R.id.optionItemTitle)?.setTextColor(color)
            view.findViewById<TextView>(R.id.optionItemPrice)?.setTextColor(color)
            view.findViewById<TextView>(R.id.optionItemDescription)?.setTextColor(color)
        }
        addTransformer { view, position ->
            val scale = (1 - position.absoluteValue).coerceIn(0.75f, 1f)
            view.scaleX = scale
            view.scaleY = scale
        }
    }

    // Clamps each channel between the "on background" and "on primary" colour components
    private fun blendColor(
        baseColor: Int,
    ) =
        Color.rgb(
            baseColor.coerceIn(
                min(redComponentOnBackground, redComponentOnPrimary),
                max(redComponentOnBackground, redComponentOnPrimary)
            ),
            baseColor.coerceIn(
                min(greenComponentOnBackground, greenComponentOnPrimary),
                max(greenComponentOnBackground, greenComponentOnPrimary)
            ),
            baseColor.coerceIn(
                min(blueComponentOnBackground, blueComponentOnPrimary),
                max(blueComponentOnBackground, blueComponentOnPrimary)
            ),
        )

    // Sizes the pager to the measured height of its first child
    private fun ViewPager2.measurePagerHeight() {
        getChildAt(0)?.apply {
            // The width is capped at the pager's width while the height is left unbounded, so the
            // child reports the full height its content needs.
            measure(
                View.MeasureSpec.makeMeasureSpec(this@measurePagerHeight.width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.UNSPECIFIED
            )
            // Fixes the pager height to the measured value, so pages taller than the first one are
            // not accounted for.
            this@measurePagerHeight.layoutParams.height = measuredHeight
            this@measurePagerHeight.requestLayout()
        }
    }

    companion object
}
