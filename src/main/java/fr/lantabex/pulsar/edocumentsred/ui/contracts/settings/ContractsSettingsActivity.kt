/*
 * Shows a settings screen whose rows the presenter supplies as entries, rendered in one
 * RecyclerView. Each entry becomes an item adapter: a section header, or a radio group of persons.
 * Picking a person calls the presenter, which stores the choice and calls finishWithResult here,
 * closing the screen.
 */
package fr.lantabex.pulsar.edocumentsred.ui.contracts.settings

import android.os.Bundle
import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.databinding.EdocumentsSettingsActivityBinding
import fr.lantabex.pulsar.edocumentsred.ui.contracts.settings.adapters.ContractSettingsRadioGroupData
import fr.lantabex.pulsar.edocumentsred.ui.contracts.settings.adapters.ContractSettingsRadioGroupItemAdapter
import fr.lantabex.pulsar.edocumentsred.ui.contracts.settings.adapters.ContractsSettingsEntry
import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter.SectionSubtitleData
import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter.SectionWithSubtitleItemAdapter
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import org.koin.android.ext.android.inject

class ContractsSettingsActivity : MvpActivity<ContractsSettingsContract.View, ContractsSettingsContract.Presenter>(),
        ContractsSettingsContract.View {
    /**
     * Inflated on first use, in initView's setContentView; NONE skips locking, so only touch it
     * from the UI thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { EdocumentsSettingsActivityBinding.inflate(layoutInflater) }
    /**
     * One adapter lives for the whole activity; showItemAdapters swaps its contents rather than
     * replacing the adapter.
     */
    private val adapter = GenericRecyclerViewAdapter<Any>()
    override val presenter: ContractsSettingsContract.Presenter by inject()

    override fun showItemAdapters(itemAdapters: List<ContractsSettingsEntry>) {
        // Replaces every row at once; entry order becomes row order.
        adapter.setItems(itemAdapters.map { createItemAdapter(it) })
    }

    @Suppress("RemoveExplicitTypeArguments")
    private fun createItemAdapter(item: ContractsSettingsEntry): ItemAdapter<*> {
        return when (item) {
            is ContractsSettingsEntry.SectionWithSubTitle -> SectionWithSubtitleItemAdapter<SectionSubtitleData>(item)
            is ContractsSettingsEntry.PersonRadioGroup -> ContractSettingsRadioGroupItemAdapter<ContractSettingsRadioGroupData>(
                    item,
                    presenter::updateSelectedPersonAndExitSettings
            )
        }
    }

    override fun finishWithResult() {
        // The caller receives result code 100 before the activity closes.
        setResult(100)
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        binding.toolbar.setTitle(R.string.b)
        setupToolbar(showHome = true)
        binding.recyclerView.adapter = adapter
    }
}
