/*
 * Hosts the persons-to-subscribe screen as a passive MVP view. An injected presenter supplies the
 * row adapters, which are shown through one generic RecyclerView adapter, and it switches the
 * submit button on or off. A tap on submit goes to the presenter, which may then call back
 * openTerms.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.personstosubscribeselection

import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.edocumentsred.databinding.DocumentsPersonsToSubscribeSelectionActivityBinding
import fr.lantabex.pulsar.edocumentsred.ui.controller.openDocumentsTerms
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import fr.lantabex.pulsar.ui.recyclerview.setupLinearLayout
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.elevateOnScroll
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject

class PersonsToSubscribeSelectionActivity :
    MvpActivityRed<PersonsToSubscribeSelectionContract.View, PersonsToSubscribeSelectionContract.Presenter>(),
    PersonsToSubscribeSelectionContract.View {
    override val presenter: PersonsToSubscribeSelectionContract.Presenter by inject()
    /**
     * Inflated on first access in initView; NONE skips locking, so this must only be touched from
     * one thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { DocumentsPersonsToSubscribeSelectionActivityBinding.inflate(layoutInflater) }
    private val adapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)

        with(binding) {
            personList.run {
                // Qualified because inside run an unqualified adapter would mean the
                // RecyclerView's own property.
                this.adapter = this@PersonsToSubscribeSelectionActivity.adapter
                setupLinearLayout()
            }
            button.setOnClickListener(::onSubmitClicked)
            subscriptionSelectionButtonDock.elevateOnScroll(personList)
        }
    }

    private fun onSubmitClicked(view: View) {
        presenter.submit()
    }

    override fun showPersons(items: List<ItemAdapter<*>>) {
        adapter.setItems(items)
    }

    override fun setSubmitEnabled(isEnabled: Boolean) {
        binding.button.isEnabled = isEnabled
    }

    override fun openTerms() {
        // No launcher is passed, so the terms screen starts with startActivity and no result
        // returns here.
        openDocumentsTerms()
    }
}
