/*
 * Shows one mailbox's messages as a list, using a presenter injected with the mailbox type from
 * the fragment arguments. The presenter drives the view: it toggles loading, shows an empty state,
 * or supplies models. Those models are wrapped in MSI or legal item adapters and fed to one shared
 * recycler adapter. Scrolls and clicks go back to the presenter, and a detail screen that returns
 * code 110 triggers a reload.
 */
package fr.lantabex.pulsar.contactred.ui.msi.main.fragment

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.contactred.R
import fr.lantabex.pulsar.contactred.databinding.MsiMessageListFragmentBinding
import fr.lantabex.pulsar.contactred.domain.model.MailboxType
import fr.lantabex.pulsar.contactred.domain.model.list.LegalMessage
import fr.lantabex.pulsar.contactred.domain.model.list.MsiMessage
import fr.lantabex.pulsar.contactred.domain.model.list.MsiModel
import fr.lantabex.pulsar.contactred.ui.msi.controller.MsiNavigationHelper
import fr.lantabex.pulsar.contactred.ui.msi.main.adapter.LegalMessageAdapter
import fr.lantabex.pulsar.contactred.ui.msi.main.adapter.ListMsiAdapter
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdkred.ui.MvpFragmentRed
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class MsiMessagesFragment :
    MvpFragmentRed<MsiMessagesContract.View, MsiMessagesContract.Presenter>(R.layout.msi_message_list_fragment),
    MsiMessagesContract.View,
    Mailbox {

    private val binding: MsiMessageListFragmentBinding by viewBinding {
        MsiMessageListFragmentBinding.bind(it)
    }

    /**
     * Injected lazily. The parameter is null when the arguments are missing or hold no
     * MailboxType, so a fragment not built through newInstance hands the presenter null.
     */
    override val presenter by inject<MsiMessagesContract.Presenter> {
        parametersOf(arguments?.getMailboxType())
    }

    private val messageAdapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    /**
     * Registered in a field initializer, so registration happens before the fragment is created,
     * as the Activity Result API requires.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onMailboxResult(it)
    }

    private fun onMailboxResult(result: ActivityResult) {
        // Result code 110 from the opened screen asks for the list to be reloaded
        when (result.resultCode) {
            110 -> {
                reload()
            }
        }
    }

    override fun openMessage(messageId: String?, isInboxMessage: Boolean) {
        // Passes this fragment's own launcher, so the detail screen's result comes back to
        // onMailboxResult.
        with(MsiNavigationHelper) {
            openMessageDetail(
                messageId = messageId,
                isInboxMessage = isInboxMessage,
                launcher = launcher
            )
        }
    }

    override fun clearMessages() {
        messageAdapter.updateItems(emptyList())
    }

    override fun showLoading() {
        binding.progressBar.startLoading(getString(R.string.msi_messages_loading))
    }

    override fun hideLoading() {
        binding.progressBar.stopLoading()
    }

    /**
     * Serves as the Mailbox entry point for the pager and the result callback; it only delegates
     * to the presenter.
     */
    override fun reload() {
        presenter.refreshMessages()
    }

    override fun showEmptyState(isInbox: Boolean) {
        // The inbox shows the title text and other mailboxes show the subtitle text; the list is
        // hidden in both cases.
        binding.titleText.isVisible = isInbox
        binding.subtitleText.isVisible = !isInbox
        binding.list.isGone = true
    }

    override fun displayMessages(messages: List<MsiModel>, isInboxMessage: Boolean) {
        if (isInboxMessage) {
            binding.titleText.isGone = true
        } else {
            binding.subtitleText.isGone = true
        }
        binding.list.isVisible = true
        // The when has no else branch and is used as a value, so it compiles only while MsiMessage
        // and LegalMessage cover every MsiModel subtype. Clicks on MSI rows go straight to the
        // presenter.
        messageAdapter.updateItems(
            messages.map { message: MsiModel ->
                when (message) {
                    is MsiMessage -> {
                        ListMsiAdapter(message, isInboxMessage, presenter::onMessageClicked)
                    }
                    is LegalMessage -> {
                        LegalMessageAdapter(message)
                    }
                }
            }
        )
    }

    override fun initRecyclerView() {
        binding.list.adapter = messageAdapter
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = (binding.list.layoutManager as LinearLayoutManager)
                // Passes the first visible position, the number of attached rows and the total
                // item count. For example, 10, 6 and 20 when rows 10 to 15 of 20 are laid out;
                // partly visible rows are counted too.
                presenter.onListScrolled(
                    layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.childCount,
                    layoutManager.itemCount
                )
            }
        })
    }

    companion object {

        private const val MAILBOX_TYPE_KEY = "MAILBOX_TYPE_KEY"

        /**
         * Stores the mailbox type in the arguments, so it survives fragment recreation and reaches
         * the presenter through getMailboxType.
         */
        fun newInstance(mailboxType: MailboxType) = MsiMessagesFragment().apply {
            arguments = bundleOf(MAILBOX_TYPE_KEY to mailboxType)
        }

        private fun Bundle.getMailboxType(): MailboxType? {
            return when {
                // API 33 and later use the type-safe getParcelable; older versions use an untyped
                // get with a safe cast, so a missing or mismatched value yields null.
                SDK_INT >= TIRAMISU -> {
                    getParcelable(MAILBOX_TYPE_KEY, MailboxType::class.java)
                }

                else -> {
                    @Suppress("DEPRECATION")
                    get(MAILBOX_TYPE_KEY) as? MailboxType
                }
            }
        }
    }
}
