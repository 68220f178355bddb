/*
 * Shows one onboarding page. newInstance stores a header string id, an image drawable id and a
 * body string id in the fragment arguments, and onViewCreated reads them back to fill the three
 * views of the inflated layout. The presenter is injected through Koin and adds no behaviour of
 * its own here.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.onboarding.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.formattedText
import org.koin.android.ext.android.inject

class AggregationOnboardingFragment :
    MvpFragment<AggregationOnboardingFragmentContract.View, AggregationOnboardingFragmentContract.Presenter>(),
    AggregationOnboardingFragmentContract.View {

    companion object {

        private const val KEY_HEADER = "KEY_HEADER"
        private const val KEY_IMAGE = "KEY_IMAGE"
        private const val KEY_TEXT = "KEY_TEXT"

        /**
         * The resource ids travel as arguments rather than constructor parameters, so they survive
         * the system recreating the fragment.
         */
        fun newInstance(@StringRes header: Int, @DrawableRes image: Int, @StringRes text: Int) =
            AggregationOnboardingFragment().apply {
                arguments = bundleOf(
                    KEY_HEADER to header,
                    KEY_IMAGE to image,
                    KEY_TEXT to text
                )
            }
    }

    @LayoutRes
    override val layoutId: Int? = R.layout.aggregation_onboarding_fragment
    /**
     * Koin's inject returns a Lazy, so the presenter is resolved on the first read of presenter,
     * not at construction.
     */
    private val presenterDelegate = inject<AggregationOnboardingFragmentContract.Presenter>()

    override val presenter: AggregationOnboardingFragmentContract.Presenter
        get() = presenterDelegate.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each block is skipped when the fragment was created without arguments, leaving that view
        // as inflated; inside the block, requireArguments cannot throw.
        if (arguments != null) {
            val header = requireArguments().getInt(KEY_HEADER)
            requireView().findViewById<TextView>(R.id.header).text = context?.getString(header)
        }
        if (arguments != null) {
            val image = requireArguments().getInt(KEY_IMAGE)
            requireView().findViewById<ImageView>(R.id.image).setImageDrawable(context?.getDrawable(image))
        }
        if (arguments != null) {
            val text = requireArguments().getInt(KEY_TEXT)
            // A missing context gives an empty string rather than null before formattedText is
            // applied.
            requireView().findViewById<TextView>(R.id.text).text = context?.getString(text).orEmpty().formattedText()
        }
    }
}
