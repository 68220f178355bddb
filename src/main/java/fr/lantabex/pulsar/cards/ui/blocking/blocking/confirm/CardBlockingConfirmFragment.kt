/*
 * Shows the confirmation step of card blocking. The subtitle text is chosen by the presenter, and
 * the cancel and confirm taps are passed straight to it. The presenter is injected through Koin
 * and the layout is reached through the view binding, so this class holds no blocking state of its
 * own.
 */
package fr.lantabex.pulsar.cards.ui.blocking.blocking.confirm

import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.databinding.CardBlockingConfirmFragmentBinding
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toStyledText
import fr.lantabex.pulsar.ui.utils.attachToScroll
import org.koin.android.ext.android.inject

internal class CardBlockingConfirmFragment :
    MvpFragment<CardBlockingConfirmContract.View, CardBlockingConfirmContract.Presenter>(
        R.layout.card_blocking_confirm_fragment
    ), CardBlockingConfirmContract.View {

    companion object {
        fun newInstance(): CardBlockingConfirmFragment = CardBlockingConfirmFragment()
    }

    private val binding by viewBinding(CardBlockingConfirmFragmentBinding::bind)
    override val presenter: CardBlockingConfirmContract.Presenter by inject()

    override fun showSubtitle(resId: Int) {
        // The reason string is used as the format argument of the confirm subtitle template, and
        // the full result is then styled. For example, a theft reason id puts the theft wording
        // inside that sentence.
        binding.subtitle.text = getString(R.string.card_blocking_confirm_subtitle, getString(resId)).toStyledText()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Links the button dock to the scroll view so the dock can respond to scrolling.
        binding.dock.attachToScroll(binding.scrollView)
        // Neither button blocks anything here. Each tap only reaches the presenter.
        binding.cancelButton.setOnClickListener { presenter.cancelBlocking() }
        binding.confirmButton.setOnClickListener { presenter.confirmBlocking() }
    }
}
