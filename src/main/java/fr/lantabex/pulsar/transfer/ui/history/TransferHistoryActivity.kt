/*
 * Shows a two-page transfer history screen (simple and standing transfers) as the passive view of
 * a presenter injected with Koin. Page changes, button clicks and dialog choices go to the
 * presenter, which calls back into the loader, list and navigation methods. Both list fragments
 * are created once in initView and reused. showTransfers pushes data into them and only then
 * attaches the pager adapter and tab mediator. Results from launched screens return through two
 * launchers, which reload the history either with a new transfer reference or in full.
 */
package fr.lantabex.pulsar.transfer.ui.history

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferHistoryBinding
import fr.lantabex.pulsar.transfer.databinding.TransferHistoryNewChoiceModalDialogBinding
import fr.lantabex.pulsar.transfer.ui.common.listpager.TransferFragmentStateAdapter
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.controller.reloadHistory
import fr.lantabex.pulsar.transfer.ui.history.list.TransferHistoryListFragment
import fr.lantabex.pulsar.transfer.ui.history.standinglist.TransferHistoryStandingListFragment
import fr.lantabex.pulsar.ui.utils.showModalDialog
import org.koin.android.ext.android.inject

import kotlin.LazyThreadSafetyMode

class TransferHistoryActivity : MvpActivity<TransferHistoryContract.View, TransferHistoryContract.Presenter>(), TransferHistoryContract.View {

    /**
     * Extra keys read from returned result intents, and the action value that asks for a reload.
     */
    companion object {
        private const val TRANSFER_INTENT_NEW_TRANSFER_ACTION_REF = "TRANSFER_INTENT_NEW_TRANSFER_ACTION_REF"
        private const val TRANSFER_ACTION = "TRANSFER_ACTION"

        private const val TRANSFER_RELOAD_HISTORY = "TRANSFER_RELOAD_HISTORY"
    }

    /**
     * NONE mode skips synchronization, so the binding must only be touched from the main thread;
     * setContentView in initView is normally its first use.
     */
    private val binding: TransferHistoryBinding by lazy(LazyThreadSafetyMode.NONE) {
        TransferHistoryBinding.inflate(layoutInflater)
    }

    override val presenter by inject<TransferHistoryContract.Presenter>()
    
    private lateinit var pagerAdapter: TransferFragmentStateAdapter

    private var tabLayoutMediator: TabLayoutMediator? = null

    private lateinit var transferHistoryListFragment: TransferHistoryListFragment
    private lateinit var transferHistoryStandingListFragment: TransferHistoryStandingListFragment


    /**
     * Launchers are registered in property initializers, at construction, because registration is
     * not allowed once the activity has started.
     */
    private val newTransferLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this::onNewTransferResult)
    val reloadLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this::onReloadResult)

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar()

        binding.buttonAddTransfer.setOnClickListener(::onAddTransferClicked)

        // Every page change, from a swipe or a tab tap, is reported to the presenter by index: 0
        // is the simple list, 1 the standing list.
        binding.transferHistoryViewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                presenter.onPageSelected(position)
            }
        })

        transferHistoryListFragment = TransferHistoryListFragment()
        transferHistoryStandingListFragment = TransferHistoryStandingListFragment()

        // The adapter is filled here but given to the pager only in showTransfers, so no page
        // shows before the first data arrives.
        pagerAdapter = TransferFragmentStateAdapter(this).apply {
            add(transferHistoryListFragment, 0)
            add(transferHistoryStandingListFragment)
        }

        // Ne rien faire si pas de savedInstanceState
        savedInstanceState?.let { reloadHistory(this) }

        // Reports the first page at start, since the pager has no adapter yet and the callback
        // cannot fire for it.
        presenter.onPageSelected(0)
    }

    override fun showTransfers(
        transferList: List<TransferHistoryItem>,
        standingTransferList: List<TransferHistoryItem>
    ) {

        // The casts require callers to pass ArrayList instances; any other List type throws
        // ClassCastException.
        transferHistoryListFragment.updateList(transferList as ArrayList<TransferHistoryItem>)
        transferHistoryStandingListFragment.updateList(standingTransferList as ArrayList<TransferHistoryItem>)

        binding.transferHistoryViewpager.adapter = pagerAdapter

        // Detaching the previous mediator before creating a new one keeps repeated loads from
        // binding the tabs twice.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(
            binding.transferHistoryTabs,
            binding.transferHistoryViewpager
        ) { tab, position ->
            configureTab(tab, position)
        }.also { it.attach() }
    }

    /**
     * Selects the tab matching typeList, then scrolls that fragment to position; other enum values
     * do nothing.
     */
    override fun showList(
        position: Int,
        typeList: HistoryListTypeEnum
    ) {

        when (typeList) {
            HistoryListTypeEnum.SIMPLE -> {
                selectTab(0)
                transferHistoryListFragment.scrollToPosition(position)
            }
            HistoryListTypeEnum.STANDING -> {
                selectTab(1)
                transferHistoryStandingListFragment.scrollToPosition(position)
            }
            else -> {}
        }
    }

    /**
     * Only position 0 gets the simple label; 1 and any other index fall back to the standing
     * label.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = getString(
            when (position) {
                0 -> {
                    R.string.transfer_history_tab_simple
                }
                1 -> {
                    R.string.transfer_history_tab_standing
                }
                else -> {
                    R.string.transfer_history_tab_standing
                }
            }
        )
    }

    /**
     * Content is hidden while loading, so the tabs, pager and new-transfer button cannot be used.
     */
    override fun showLoader() {
        binding.transferLoader.show(R.string.transfer_history_loader)
        setContentVisible(visible = false)
    }

    override fun showToast() {
        binding.transferPtoPLoader.showToast(R.string.transfer_history_toaster)
    }

    override fun hideLoader() {
        // Content comes back only in the hideLoading callback, not right after the call.
        binding.transferLoader.hideLoading {
            setContentVisible(true)
        }
    }

    override fun hideToast() {
        binding.transferPtoPLoader.hide()
    }

    /**
     * The local binding shadows the activity's binding. The Paylib button, shown only when the
     * flag is true, starts a standing transfer.
     */
    override fun showNewTransferDialog(displayNewTransferPaylib: Boolean) {
        val binding = TransferHistoryNewChoiceModalDialogBinding.inflate(layoutInflater)
        val dialog = showModalDialog(modalView = binding.root)

        binding.buttonNewTransfer.setOnClickListener { onSimpleTransferClicked(dialog) }
        binding.buttonNewTransferPaylib.setOnClickListener { onStandingTransferClicked(dialog) }
        binding.buttonNewTransferPaylib.visibility = if (displayNewTransferPaylib) View.VISIBLE else View.GONE
        binding.buttonCancel.setOnClickListener { onDialogCancelClicked(dialog) }

        dialog.show()
    }

    /**
     * Each dialog handler dismisses the sheet before notifying the presenter, so it never stays
     * open over the next screen.
     */
    private fun onSimpleTransferClicked(dialog: BottomSheetDialog) {
        dialog.dismiss()
        presenter.onNewTransferSelected()
    }

    private fun onStandingTransferClicked(dialog: BottomSheetDialog) {
        dialog.dismiss()
        presenter.onStandingTransferSelected()
    }

    private fun onDialogCancelClicked(dialog: BottomSheetDialog) {
        dialog.dismiss()
    }

    /**
     * Passing newTransferLauncher routes this form's result to onNewTransferResult.
     */
    override fun openTransferForm() {
        NavigationHelper.openTransferForm(this, newTransferLauncher)
    }

    override fun openHelp() {
        NavigationHelper.openHelp(this)
    }

    private fun setContentVisible(visible: Boolean) {
        binding.transferHistoryViewpager.visibility = if (visible) View.VISIBLE else View.GONE
        binding.newTransferContainer.visibility = if (visible) View.VISIBLE else View.GONE
        binding.transferHistoryTabs.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun openHome() {
        NavigationHelper.openHome(this)
    }

    /**
     * Sets both the pager page and the tab indicator. Changing currentItem also fires
     * onPageSelected, which notifies the presenter.
     */
    private fun selectTab(position: Int) {
        binding.transferHistoryViewpager.currentItem = position
        binding.transferHistoryTabs.setScrollPosition(position, 0f, true)
    }

    /**
     * The unused view parameter lets this method serve as a click-listener reference.
     */
    private fun onAddTransferClicked(view: android.view.View) {
        presenter.onAddTransferClicked()
    }

    //region => RESULT LAUNCHER

    private fun onNewTransferResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val intent = activityResult.data
            val bundleExtras = intent?.extras
            // The reference is null when the result has no data or extras, and loadHistory accepts
            // null.
            val documentReference = bundleExtras?.getString(TRANSFER_INTENT_NEW_TRANSFER_ACTION_REF)

            presenter.loadHistory(documentReference)
        }
    }

    private fun onReloadResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val intent = activityResult.data
            val bundleExtras = intent?.getStringExtra(TRANSFER_ACTION)

            // A full reload happens only on RESULT_OK whose TRANSFER_ACTION extra equals
            // TRANSFER_RELOAD_HISTORY; other results are ignored.
            if (bundleExtras == TRANSFER_RELOAD_HISTORY) {
                reloadHistory(this)
            }
        }
    }

    //endregion
}
